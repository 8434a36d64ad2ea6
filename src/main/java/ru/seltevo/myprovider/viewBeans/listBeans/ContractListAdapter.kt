/*
 * Lists account contracts as checkable rows and checks the row whose contract id equals the id
 * given to the constructor.
 */
package ru.seltevo.myprovider.viewBeans.listBeans

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.utils.AccountData
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

class ContractListAdapter(list: List<AccountData>?, private val selectContractId: Int) : BaseListAdapter<ContractListAdapter.ViewHolder, AccountData>() {

    /**
     * A null list leaves the adapter empty, because setList ignores null.
     */
    init {
        setList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the row itself, while parent still
        // supplies layout params.
        val view = inflater.inflate(R.layout.list_item_contract, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {
        private val title = view.findViewById<CheckedTextView>(R.id.ContractTitleTextView)
        private val warningText = view.findViewById<TextView>(R.id.warningTextView)

        override fun bind(item: AccountData, position: Int) {
            title.text = item.contractTitle
            // Each bind sets the check state both ways, so a recycled row never keeps an earlier
            // row's mark.
            title.isChecked = selectContractId == item.contractId
        }
    }
}
