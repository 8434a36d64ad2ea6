/*
 * Holds one tariff assignment of a contract parsed from JSON, plus flags that classify it against
 * the current contract's serverDate. Each flag calls AppUtils.getContractData() and throws if it
 * returns null, so a ContractData must be available before they are read. mobIncludeInAvailable is
 * not read from JSON; setMobIncludeInAvailable must run before isHaveChangeAction can be true.
 */
package ru.seltevo.myprovider.beans

import java.util.Date

import org.json.JSONObject

import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.TimeUtils

class ContractTariff(response: JSONObject?) : IdTitle() {

    var tariffPlanId = 0
    var isPersonal = false
    var dateFrom: Date? = null
    var dateTo: Date? = null
    var comment: String? = null
    var position = 0
    var replacedFromContractTariffId = 0
    var replacedFromTariffId = 0
    var isCanCancel = false
    var mobIncludeInAvailable = false

    // neither the current tariff nor a future one
    val isHistoryTariff: Boolean get() {
        val serverDate = AppUtils.getContractData()!!.serverDate
        // A tariff without dateFrom is never history; otherwise it is history when not current
        // (dateFrom on or before serverDate and dateTo absent or after it) and not future.
        // Example: from 1 Jan, to 1 Mar, serverDate 10 Mar is neither current nor future, so true.
        return dateFrom?.let {
            !(TimeUtils.dateBeforeOrEq(it, serverDate) &&
                    dateTo.let { to -> to == null || TimeUtils.dateBefore(serverDate, to) }) &&
            !TimeUtils.dateBefore(serverDate, it)
        } == true
    }

    val isHaveChangeAction: Boolean get() {
        val serverDate = AppUtils.getContractData()!!.serverDate
        // Requires a non-personal, open-ended tariff that started strictly before serverDate, or
        // has no start, and is listed as available.
        return !isPersonal && dateTo == null
                && dateFrom.let { it == null || TimeUtils.dateBefore(it, serverDate) }
                && mobIncludeInAvailable
    }

    val isHaveCancelAction: Boolean get() {
        val serverDate = AppUtils.getContractData()!!.serverDate
        // Cancellable only when it replaced another contract tariff and still starts after
        // serverDate.
        return replacedFromContractTariffId > 0 &&
        dateFrom?.let { TimeUtils.dateBefore(serverDate, it) } == true
    }

    init {
        if (response != null) {
            id = response.optInt("id", -1)
            // webTitle is preferred; title is the fallback (also for a JSON null webTitle), else null.
            title = if (response.isNull("webTitle")) response.optString("title", null) else response.optString("webTitle")
            tariffPlanId = response.optInt("tariffPlanId")
            isPersonal = response.optBoolean("personal")
            dateFrom = TimeUtils.convertMillisToDate(response.optLong("dateFrom"))
            dateTo = TimeUtils.convertMillisToDate(response.optLong("dateTo"))
            comment = response.optString("comment")
            position = response.optInt("position")
            replacedFromContractTariffId = response.optInt("replacedFromContractTariffId")
            replacedFromTariffId = response.optInt("replacedFromTariffId")
            isCanCancel = response.optBoolean("canCancel")
        }
    }

    fun setMobIncludeInAvailable(availableMap: Map<Int, List<Int>>){
        // True when the map holds this tariff's id with a non-null list, even an empty one.
        mobIncludeInAvailable = availableMap.get(id) != null
    }
}
