/*
 * Handles the server's monthBalance answer for a BalanceFragment by writing its results straight
 * into the fragment's fields. It parses the month balance, builds the rows for the list adapter,
 * aligns the fragment's calendar with the returned month, and on the first load reads the
 * per-contract balance map. The fragment must already have created its listAdapter, and for the
 * snackbar its listView must be set, before a response arrives.
 */
package ru.seltevo.myprovider.kernel.balance

import androidx.fragment.app.FragmentActivity

import com.google.android.material.snackbar.Snackbar

import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

import org.json.JSONObject

import ru.seltevo.myprovider.beans.BalanceItem
import ru.seltevo.myprovider.beans.BalanceMonth
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils

class MonthBalanceResponse(
    private val fragment: BalanceFragment,
    activity: FragmentActivity?
) : BaseResponse(activity, "monthBalance") {
    override fun response(response: JSONObject) {
        val gson = ConUtils.gson
        // A parse failure is only logged, so the previous balance stays in place.
        try {
            fragment.balance = gson.fromJson(
                response.getString("balance"),
                BalanceMonth::class.java
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val now = GregorianCalendar()
        // Balance months are one-based, hence MONTH + 1; the result decides whether the reserve
        // and limit rows are shown.
        val isCurrent = fragment.balance == null || fragment.balance != null && (
                fragment.balance!!.year == now[Calendar.YEAR] && fragment.balance!!.month == now[Calendar.MONTH] + 1)
        // Five rows always, plus reserve and limit only for the device's current month.
        val list: MutableList<BalanceItem> = ArrayList()
        list.add(BalanceItem("На начало месяца", fragment.balance!!.incomingSaldo))
        list.add(BalanceItem("Приход за месяц", fragment.balance!!.payments))
        list.add(BalanceItem("Расход за месяц", fragment.balance!!.charges))
        list.add(BalanceItem("Наработка за месяц", fragment.balance!!.accounts))
        if (isCurrent) list.add(BalanceItem("Резерв", fragment.balance!!.reserve))
        list.add(BalanceItem("Исходящий остаток", fragment.balance!!.saldo!!))
        if (isCurrent) list.add(BalanceItem("Лимит", AppUtils.contractData!!.limit))
        if (fragment.calendar != null) {
            // Counted as year * 12 + month, the zero-based calendar month equal to the one-based
            // balance month means the requested month is one ahead of the month the server returned
            if (fragment.calendar!![Calendar.YEAR] * 12 + fragment.calendar!![Calendar.MONTH] != fragment.balance!!.year * 12 + fragment.balance!!.month) {
                // In both branches the calendar moves to the returned month, converted back to
                // zero-based, so balance month 4 becomes MONTH 3.
                fragment.calendar!![Calendar.YEAR] = fragment.balance!!.year
                fragment.calendar!![Calendar.MONTH] = fragment.balance!!.month - 1
                fragment.listAdapter!!.setData(fragment.calendar, list)
                fragment.listAdapter!!.notifyDataSetChanged()
            } else {
                fragment.calendar!![Calendar.YEAR] = fragment.balance!!.year
                fragment.calendar!![Calendar.MONTH] = fragment.balance!!.month - 1
                fragment.listAdapter!!.setData(fragment.calendar, list)
                fragment.listAdapter!!.notifyDataSetChanged()
                // Reached when the calendar was one month ahead of the returned month, as with
                // MONTH 4 against balance month 4, so the user is told the next month has no
                // movements.
                Snackbar.make(
                    fragment.listView!!,
                    "Движений по балансу для следующего месяца нет.",
                    Snackbar.LENGTH_SHORT
                )
                    .setAction("Action", null).show()
            }
        } else {
            // First response after a reset: the calendar is created from the server's month.
            fragment.calendar = Calendar.getInstance()
            // Day 1, so that setting a shorter month never rolls over into the next one.
            fragment.calendar!![Calendar.DAY_OF_MONTH] = 1
            fragment.calendar!![Calendar.YEAR] = fragment.balance!!.year
            fragment.calendar!![Calendar.MONTH] = fragment.balance!!.month - 1
            fragment.listAdapter!!.setData(fragment.calendar, list)
            fragment.listAdapter!!.notifyDataSetChanged()
        }
        // The map is read until it arrives once. While balanceMap is blank, init stays false and
        // init=1 keeps being sent.
        if (!fragment.init) {
            val balanceString = response.optString("balanceMap")
            if (Utils.notBlankString(balanceString)) {
                fragment.init = true
                val type = BalanceContractsTypeToken().type
                fragment.balanceContracts = gson.fromJson(balanceString, type)
            }
        }
        // With fewer than two contract balances there is nothing to distribute, so the menu is
        // emptied and its reference dropped.
        if (fragment.balanceContracts.size < 2) {
            fragment.menu?.clear()
            fragment.menu = null
        }
    }
}
