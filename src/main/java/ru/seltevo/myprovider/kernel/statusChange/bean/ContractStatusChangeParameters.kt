/*
 * Server rules for changing the contract status: the allowed statuses, a fixed date or a date
 * list, and the scheduled-change flags.
 */
package ru.seltevo.myprovider.kernel.statusChange.bean

import java.util.Date

class ContractStatusChangeParameters {
    var changeableStatuses: Set<Int>? = null
    var date: Date? = null
    var dateList: List<Date?>? = null
    var hasFutureChange = false
    var hasManyFutureChanges = false
    var canCancel = false
}
