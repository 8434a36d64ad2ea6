/*
 * One contract status period parsed from the status JSON, with its code, dates and comment.
 */
package ru.seltevo.myprovider.kernel.statusChange.bean

import java.util.Date
import ru.seltevo.myprovider.beans.Id

class ContractStatus : Id() {
    var contractId = 0
    var status = 0
    var dateFrom: Date? = null
    var dateTo: Date? = null
    var comment = ""
}
