/*
 * Shows a contract's credit limit on two pages: one for managing active limit decreases and one
 * listing past ones. setData requests "contractLimitMovements", splits the movements by status
 * into active and history lists, sorts them, reads the parameters and the limit, then hands both
 * lists to the sub-fragments made in setupViewPager. moveLimit checks a requested decrease against
 * those stored parameters and that limit, asks for confirmation, sends "contractLimitMove" and
 * then calls setData again. moveLimit dereferences limit and parameters with non-null assertions,
 * so a setData response must have filled them first.
 */
package ru.seltevo.myprovider.kernel.limit

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Spinner

import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.math.BigDecimal
import java.util.ArrayList

import org.json.JSONObject

import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.kernel.limit.bean.ContractLimitMovement
import ru.seltevo.myprovider.kernel.limit.bean.ContractLimitParameters
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils.confirmAlert
import ru.seltevo.myprovider.utils.Utils.formatBigDecimalSumm
import ru.seltevo.myprovider.utils.Utils.formatCost
import ru.seltevo.myprovider.utils.Utils.isBlankString
import ru.seltevo.myprovider.utils.Utils.maskNull
import ru.seltevo.myprovider.utils.Utils.parseDouble
import ru.seltevo.myprovider.utils.Utils.showErrorToast
import ru.seltevo.myprovider.utils.Utils.sortListById
import ru.seltevo.myprovider.viewBeans.BasePageFragment
import ru.seltevo.myprovider.viewBeans.ViewPagerAdapter

class LimitFragment : BasePageFragment(), LimitMoveInterface {

    private var movementsActive: MutableList<ContractLimitMovement>? = null
    private var movementsHistory: MutableList<ContractLimitMovement>? = null
    private var parameters: ContractLimitParameters? = null
    /**
     * Current limit, taken from the response or from AppUtils.contractData; moveLimit subtracts
     * the requested sum from it.
     */
    private var limit: Double? = null
    private var currentFragment: SubFragmentLimit? = null
    private var historyFragment: SubFragmentLimit? = null

    /**
     * The order of addFragment calls sets the tab order, with "Управление" first and "История"
     * second.
     */
    override fun setupViewPager(adapter: ViewPagerAdapter) {
        currentFragment = SubFragmentLimit()
        adapter.addFragment(currentFragment!!, "Управление")
        historyFragment = SubFragmentLimit()
        adapter.addFragment(historyFragment!!, "История")
    }

    override fun setData() {
        val requestBean: BaseResponse = object: BaseResponse(activity, "contractLimitMovements") {
            override fun response(response: JSONObject) {
                try {
                    val gson: Gson = ConUtils.gson
                    // Both lists are rebuilt on every response, so the reload after a limit move
                    // does not add duplicate entries.
                    movementsHistory = ArrayList()
                    movementsActive = ArrayList()
                    val jsonMovements = response.optJSONArray("movements")
                    val jsonParameters = response.optJSONObject("params")
                    val typeMovements = object: TypeToken<ArrayList<ContractLimitMovement?>?>() {}.type
                    jsonMovements?.let {
                        val list: ArrayList<ContractLimitMovement> = gson.fromJson(it.toString(), typeMovements)
                        for (movement in list) {
                            // status 0 marks an active movement
                            if (movement.status == 0) {
                                movementsActive?.add(movement)
                            } else {
                                movementsHistory?.add(movement)
                            }
                        }
                    }
                    // Sorting happens before the limit row is inserted at index 0 below, so that
                    // row stays first whatever order the sort gives.
                    sortListById(movementsActive, false)
                    sortListById(movementsHistory, false)
                    jsonParameters?.let { parameters = gson.fromJson(it.toString(), ContractLimitParameters::class.java) }
                    limit = response.optDouble("limit")
                    // optDouble gives NaN when "limit" is missing or not numeric, which triggers
                    // the fallback to the contract's stored limit.
                    if (limit!!.isNaN()) {
                        limit = AppUtils.contractData!!.limit
                    }
                    // A missing or JSON null "comment" gives null rather than an empty string or
                    // the word "null".
                    val limitComment: String? = if (response.isNull("comment")) null else response.optString("comment", null)
                    if (currentFragment != null) {
                        // A placeholder movement with id -1 carries the current limit as its
                        // amount and goes to the head of the active list, so the management page
                        // receives the limit as its first entry.
                        val limitMovement = ContractLimitMovement()
                        limitMovement.id = -1
                        limitMovement.amount = BigDecimal(limit!!)
                        movementsActive?.add(0, limitMovement)
                        currentFragment?.setData(movementsActive!!, limitComment, this@LimitFragment, parameters)
                    }
                    // The text passed here is what the history page uses alongside an empty list.
                    historyFragment?.setDataHistory(movementsHistory!!, "Нет истекших понижений")
                } catch (e: Exception) {
                    // A parse error is only printed; fields assigned before the failure keep their
                    // new values and the pages stay as they were.
                    e.printStackTrace()
                }
            }
        }
        ConUtils.httpRequest(null, requestBean)
    }

    override fun moveLimit(editTextSum: EditText, spinner: Spinner) {
        val sum = editTextSum.text.toString()
        if (isBlankString(sum)) {
            editTextSum.error = "Не введена сумма"
            return
        }
        // The NaN default makes unparseable text fail the same check as a negative sum.
        val sumD: Double = parseDouble(sum, Double.NaN)
        if (sumD.isNaN() || sumD < 0) {
            editTextSum.error = "Не корректно введена сумма"
            return
        }
        // Bounds are inclusive: with minSumm 100 and maxSumm 5000, 50 is rejected and 100 passes.
        if (sumD < parameters!!.minSumm!!.toDouble() || sumD > parameters!!.maxSumm!!.toDouble()) {
            val minSum: String = formatBigDecimalSumm(parameters!!.minSumm)
            editTextSum.error = "Сумма должна быть в пределах от $minSum до ${formatBigDecimalSumm(parameters!!.maxSumm)}"
            return
        }
        // Example: limit 3000 and sum 1000 give 2000, which is rejected when minLimit is 2500;
        // minLimit goes through maskNull while minSumm and maxSumm are asserted non-null.
        val limitAfterMove = limit!! - sumD
        if (limitAfterMove < maskNull(parameters!!.minLimit).toDouble()) {
            editTextSum.error = "Понижение лимита ниже ${formatBigDecimalSumm(parameters!!.minLimit)} невозможно."
            return
        }
        val selectedItem = spinner.selectedItem
        // A selection that is not an IdTitle maps to -1, so it fails the period check below just
        // like any id under 1.
        val idDays = if (selectedItem is IdTitle) selectedItem.id else -1
        if (idDays < 1) {
            showErrorToast("Не корректно задан период", context)
            return
        }
        val inputManager: InputMethodManager = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(editTextSum.windowToken, 0)
        // Values are sent as strings; the sum uses Double.toString, so 1000 typed by the user is
        // sent as "1000.0".
        val params: MutableMap<String, String> = mutableMapOf(
                "sum" to sumD.toString(),
                "days" to idDays.toString())
        // The move request is built and sent only if the user confirms this dialog.
        confirmAlert("Вы уверены, что хотите понизить лимит на ${formatCost(sumD)} ?", context!!, false) {
            val requestBean: BaseResponse = object: BaseResponse(activity, "contractLimitMove") {
                override fun response(response: JSONObject) {
                    editTextSum.setText("")
                    // Reloading refreshes limit, parameters and both pages, so a following
                    // moveLimit checks against the new limit.
                    setData()
                    Snackbar.make(view!!, "Лимит был понижен", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show()
                }
            }
            ConUtils.httpRequest(params, requestBean)
        }
    }
}
