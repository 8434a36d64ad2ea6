/*
 * Hosts the limit list: it inflates the layout, attaches a LimitListAdapter to the RecyclerView
 * and then receives data from outside through setData or setDataHistory. Both entry points use the
 * adapter and the view binding, so they only work between onCreateView and onDestroyView. Each one
 * refreshes the whole list and disables the refresh control.
 */
package ru.seltevo.myprovider.kernel.limit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import java.util.TreeSet

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.databinding.SubFragmentLimitBinding
import ru.seltevo.myprovider.kernel.limit.bean.ContractLimitMovement
import ru.seltevo.myprovider.kernel.limit.bean.ContractLimitParameters
import ru.seltevo.myprovider.utils.initDivider

class SubFragmentLimit : Fragment() {

    private var _binding: SubFragmentLimitBinding? = null
    /**
     * Throws if it is read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    private var listView: RecyclerView? = null
    private var adapter: LimitListAdapter? = null
    private var emptyView: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SubFragmentLimitBinding.inflate(inflater, container, false)
        val view: View = binding.root

        listView = view.findViewById(R.id.listLimitActive)
        // Created anew with each view, so data set earlier does not carry over to a new view.
        adapter = LimitListAdapter(view.getContext())

        emptyView = view.findViewById(android.R.id.empty)

        listView?.let {
            it.initDivider(view.context)
            it.setAdapter(adapter)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The empty view is shown only for an empty list and is never hidden here; a null emptyText
     * keeps the text it already has.
     */
    fun setDataHistory(list: List<ContractLimitMovement>, emptyText: String?) {
        adapter!!.setDataHistory(list)
        adapter!!.notifyDataSetChanged()
        if (emptyView != null) {
            emptyText?.let { emptyView?.setText(it) }
            if (list.isEmpty()) emptyView?.visibility = View.VISIBLE
        }
        binding.refreshLimit.isEnabled = false
    }

    fun setData(
        list: List<ContractLimitMovement>,
        comment: String?,
        moveInterface: LimitMoveInterface?,
        limitParams: ContractLimitParameters?
    ) {
        // Only position 0 is a header, which is why ItemHolder treats position 1 as the first item
        // row.
        val sectionHeader = TreeSet<Int>()
        sectionHeader.add(0)
        adapter!!.moveInterface = moveInterface
        adapter!!.setData(list, sectionHeader, limitParams)
        // Set after setData but before notifyDataSetChanged, so the header bind sees the new
        // comment.
        adapter!!.comment = comment
        adapter!!.notifyDataSetChanged()
        binding.refreshLimit.isEnabled = false
    }
}
