/*
 * Lets the user move free funds from the current contract to another contract in the hierarchy. A
 * JSON map of contract id to balance comes from the launching intent, the current contract's
 * balance is shown, and a spinner lists the other hierarchy contracts that have an entry in that
 * map. A button press with a positive sum asks for confirmation, sends a "balanceDistribute"
 * request, and on response returns RESULT_OK and finishes. The same balance map is read by the
 * inner spinner adapter to show each contract's balance in its rows.
 */
package ru.seltevo.myprovider.kernel.balance

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SpinnerAdapter

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.reflect.TypeToken

import java.math.BigDecimal

import org.json.JSONObject

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.databinding.ActivityDistributeBinding
import ru.seltevo.myprovider.databinding.RowSumDistributeBinding
import ru.seltevo.myprovider.databinding.RowSumDistributeSelectBinding
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.viewBeans.SpinnerAdapterId

class DistributeActivity : AppCompatActivity() {

    /**
     * Contract id to balance, parsed from the "balanceMap" extra; it stays empty when that extra
     * is blank, which leaves the spinner empty and the available sum at zero.
     */
    private var balanceContracts: Map<Int, BigDecimal> = mapOf()

    private lateinit var binding: ActivityDistributeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDistributeBinding.inflate(layoutInflater).also { setContentView(it.root) }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val balanceMap = intent.getStringExtra("balanceMap")

        if (Utils.notBlankString(balanceMap)) {
            val type = object : TypeToken<Map<Int, BigDecimal>>() {}.type
            balanceContracts = ConUtils.gson.fromJson(balanceMap, type)
        }

        // The current contract must already be loaded, since the non-null assertion throws
        // otherwise.
        val contractData = AppUtils.contractData!!
        val currentContractId = contractData.id

        // A contract missing from the map counts as zero, which hides the button below.
        val availableSum = balanceContracts[currentContractId] ?: BigDecimal.ZERO

        binding.sumAvailableForDistribute.text =
            "Свободные средства: " + Utils.formatCost(availableSum)

        // Other contracts of the hierarchy that have a known balance
        val spinnerData: List<IdTitle> = AppUtils.contractHierarchy.filter { idTitle ->
            idTitle.id != currentContractId && balanceContracts[idTitle.id] != null
        }

        val adapter: SpinnerAdapter =
            DistributeSpinnerAdapterIdTitle(this, R.layout.row_sum_distribute, spinnerData)
        binding.spinnerDistribute.adapter = adapter

        // The button is wired only for a strictly positive balance; a zero balance also takes the
        // else branch and hides it.
        if (availableSum > BigDecimal.ZERO) {
            binding.buttonDistribute.setOnClickListener {
                // Unparseable input falls back to zero and is then rejected by the check below.
                val sum = Utils.parseBigDecimal(binding.sumForDistributeEditText.text.toString(), BigDecimal.ZERO)
                if (sum <= BigDecimal.ZERO) {
                    Utils.showErrorToast("Некорректная сумма!", this)
                } else {
                    distribute(sum)
                }
            }
        } else {
            Utils.showErrorToast("Распределение невозможно, баланс отрицательный.", this)
            binding.buttonDistribute.visibility = View.GONE
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    private fun distribute(sum: BigDecimal) {
        // The selected item id is matched against hierarchy contract ids; if no contract matches,
        // the method returns without asking or sending anything.
        val itemId: Long = binding.spinnerDistribute.selectedItemId
        val find: List<IdTitle?> = AppUtils.contractHierarchy
            .filter { it.id == itemId.toInt() }
        val selectedContract = find.getOrNull(0) ?: return

        Utils.confirmAlert("Вы уверены, что хотите перевести ${Utils.formatCost(sum)} на ${selectedContract.title} ?", this) {

            // The request carries the formatted sum and the target contract id as strings; the
            // request name is given to BaseResponse below.
            val data = mutableMapOf(
                "sum" to Utils.formatBigDecimalSumm(sum),
                "toContractId" to selectedContract.id.toString()
            )

            val onResponse = object : BaseResponse(this, "balanceDistribute") {
                override fun response(response: JSONObject) {

                    // Runs only on a response, so the launching activity sees RESULT_OK only after
                    // the server answers.
                    setResult(Activity.RESULT_OK, null)
                    finish()
                }
            }

            ConUtils.httpRequest(data, onResponse)
        }
    }

    /**
     * Inner class so both row builders can read the activity's balance map.
     */
    private inner class DistributeSpinnerAdapterIdTitle(
        context: Context,
        textViewResourceId: Int,
        objects: List<IdTitle>
    ) : SpinnerAdapterId<IdTitle>(context, textViewResourceId, objects) {

        internal var inflater: LayoutInflater = LayoutInflater.from(context)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

            // A recycled row is rebound instead of inflated again.
            val binding =
                if (convertView != null) RowSumDistributeBinding.bind(convertView) else
                    RowSumDistributeBinding.inflate(inflater, parent, false)

            val contractTitle = binding.contractTitleDistributeTextView
            val availableSum = binding.sumTextView

            getItem(position)?.let { contractData ->
                contractTitle.text = contractData.title

                // Spinner data was filtered to contracts with a map entry, so this lookup finds a
                // balance for each listed contract.
                availableSum.text = Utils.formatBigDecimalSumm(balanceContracts[contractData.id])
            }
            return binding.root
        }

        /**
         * Builds the collapsed spinner view, using a different row layout from the dropdown but
         * filled the same way.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            val binding =
                if (convertView != null) RowSumDistributeSelectBinding.bind(convertView) else
                    RowSumDistributeSelectBinding.inflate(inflater, parent, false)

            val contractTitle = binding.contractTitleDistributeTextView
            val availableSum = binding.sumTextView

            getItem(position)?.let { contractData ->
                contractTitle.text = contractData.title

                availableSum.text = Utils.formatBigDecimalSumm(balanceContracts[contractData.id])
            }
            return binding.root
        }

    }

}
