/*
 * Mutable bean for an option attached to a contract tariff, with activation and deactivation
 * times; sum starts at zero while summa starts as null.
 */
package ru.seltevo.myprovider.beans

import java.math.BigDecimal
import java.util.Date

class ContractTariffOption : Id() {

    var activatedTime: Date? = null
    var activatedMode = 0
    var chargeId = 0
    var contractId = 0
    var deactivatedTime: Date? = null
    var optionId = 0
    var optionTitle: String? = null
    var summa: BigDecimal? = null
    var timeFrom: Date? = null
    var timeTo: Date? = null
    var userId = 0
    var userTitle: String? = null
    var sum: BigDecimal? = BigDecimal.ZERO
}
