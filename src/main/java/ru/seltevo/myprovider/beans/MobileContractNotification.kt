/*
 * Mutable bean for a notification tied to a contract, with send and confirm dates and free-form
 * string params.
 */
package ru.seltevo.myprovider.beans

import java.util.Date
import java.util.HashMap

class MobileContractNotification : Id() {

    var contractId = 0
    var dateConfirm: Date? = null
    var dateSend: Date? = null
    var providerId = 0
    var storable = false
    var text: String? = null
    var userId = 0
    var params = HashMap<String, String>()
}
