/*
 * Hosts one status list, either the current tab with the change controls or the history tab,
 * chosen by a boolean argument set in newInstance. setData stores the needed JSON parts as strings
 * in the fragment arguments and then calls initData, which parses them with Gson and passes the
 * result to the adapter. Because the arguments outlive the view, a recreated view rebuilds its
 * list from them. setData needs a live view, because it uses the binding. Each current-tab
 * initData copies the owner's reload callback into the adapter.
 */
package ru.seltevo.myprovider.kernel.statusChange

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import java.util.TreeSet
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.databinding.SubFragmentStatusBinding
import ru.seltevo.myprovider.kernel.statusChange.bean.ContractStatus
import ru.seltevo.myprovider.kernel.statusChange.bean.ContractStatusChangeParameters
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.initDivider

/**
 * Bundle key for the tab flag: true selects the current tab with its change controls, false the
 * history tab.
 */
private const val ARG_FIRST_TAB = "param1"

class StatusSubFragment : Fragment() {

    private var isCurrent = false

    private var _binding: SubFragmentStatusBinding? = null
    /**
     * Throws if used outside the view's lifetime, that is, after onDestroyView and before the next
     * onCreateView.
     */
    private val binding get() = checkNotNull(_binding)

    private var adapter: StatusListAdapter? = null

    var setData: (() -> Unit)? = null

    private var listView: RecyclerView? = null
    private var emptyView: TextView? = null

////////////////////////////////////////////////////////////////////////////////////////////////////
// Override
////////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = SubFragmentStatusBinding.inflate(inflater, container, false)
        val view = binding.root

        listView = view.findViewById<RecyclerView>(R.id.listStatus)
        adapter = StatusListAdapter(view.context)

        listView?.apply {
            initDivider(view.context)
            adapter = this@StatusSubFragment.adapter
        }
        // A recreated view gets its list back from the JSON the arguments kept.
        initData()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isCurrent = it.getBoolean(ARG_FIRST_TAB)
        }
        // No adapter exists yet at this point, so this call parses the stored arguments but has
        // nothing to pass them to.
        initData()
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Utils
////////////////////////////////////////////////////////////////////////////////////////////////////

    fun setData(response: JSONObject) {
        if (isCurrent) {
            val comingStatuses: JSONArray? = response.optJSONArray("comingStatuses")
            val changeParameters: JSONObject? = response.optJSONObject("changeParameters")

            // Kotlin's toString on a null value stores a missing array or object as the text null.
            arguments?.putString("comingStatuses", comingStatuses.toString())
            arguments?.putString("changeParameters", changeParameters.toString())

            // Only the current tab allows pull-to-refresh.
            binding.refreshStatus.isEnabled = true

            binding.refreshStatus.setOnRefreshListener {
                setData?.invoke()

                // The refresh spinner stops after a fixed one second, not when the reload ends.
                // Reading _binding directly skips a view that has been destroyed.
                Handler().postDelayed({
                    _binding?.refreshStatus?.isRefreshing = false
                }, 1000)
            }
        } else {
            binding.refreshStatus.isEnabled = false

            arguments?.putString(
                    "passedStatuses",
                    response.optJSONArray("passedStatuses").toString())
        }

        initData()
    }

    /**
     * Rebuilds the adapter contents from the strings in the arguments. The current tab always gets
     * a header at position 0 before the coming statuses, even when no data is stored. The history
     * tab gets only the passed statuses and no header positions, and nothing is set when no
     * history string is stored.
     */
    private fun initData() {
        val gson = ConUtils.gson
        val type = object : TypeToken<List<ContractStatus>>() {}.type
        var list: MutableList<ContractStatus>? = null
        var parameters: ContractStatusChangeParameters? = null
        val headerPositions: TreeSet<Int> = TreeSet()

        if (isCurrent) {
            val comingStatuses = arguments?.getString("comingStatuses")?.let {
                gson.fromJson<MutableList<ContractStatus>>(
                        it,
                        type
                )
            }
            parameters = arguments?.getString("changeParameters")?.let {
                gson.fromJson(
                        it,
                        ContractStatusChangeParameters::class.java
                )
            }

            // Header row for the current status controls
            val header = ContractStatus().apply { id = -1 }

            // A null parse becomes an empty list, so the header still appears.
            list = (comingStatuses ?: ArrayList()).apply {
                add(0, header)
            }

            // Position 0 is the header row.
            headerPositions.add(0)
            // The callback is copied on each call, so a callback set after this call reaches the
            // adapter only on the next initData.
            adapter?.setData = setData
        } else
            arguments?.getString("passedStatuses")?.let {
                list = gson.fromJson<MutableList<ContractStatus>>(
                        it,
                        type
                )
            }

        // For the history tab with no stored data, the adapter keeps whatever rows it had.
        list?.let { adapter?.setData(it, headerPositions, parameters, isCurrent) }
    }

    companion object {
        @JvmStatic
        fun newInstance(isFirstTab: Boolean) =
                StatusSubFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean(ARG_FIRST_TAB, isFirstTab)
                    }
                }
    }
}
