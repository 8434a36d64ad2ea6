/*
 * Holds one limit movement: an optional amount, an integer status and an optional date range.
 */
package ru.seltevo.myprovider.kernel.limit.bean

import java.math.BigDecimal
import java.util.Date

import ru.seltevo.myprovider.beans.Id

class ContractLimitMovement : Id() {
    var amount: BigDecimal?=null
    var status: Int = 0
    var dateFrom: Date?=null
    var dateTo: Date?=null
}
