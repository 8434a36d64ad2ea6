/*
 * Shows a list of help desk topics in one of two modes. In archive mode, the fragment loads topics
 * itself with an "archive" request. In active mode, it takes topics and callbacks from its host.
 * Both modes fill the same adapter and set the isHistory flag, which picks the empty-list text and
 * decides whether onResume asks for a refresh. setData and setDataHistory use the binding, so they
 * must run only between onCreateView and onDestroyView.
 */
package ru.seltevo.myprovider.plugins.helpdesk

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import ru.seltevo.myprovider.databinding.SubFragmentHelpDeskBinding
import ru.seltevo.myprovider.plugins.helpdesk.bean.Topic
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.initDivider
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

class SubFragmentHelpDesk : Fragment() {

    private var _binding: SubFragmentHelpDeskBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

    /**
     * Set by setData and setDataHistory. It is read by setEmptyText and onResume.
     */
    private var isHistory = false

    private var refreshListener: SwipeRefreshLayout.OnRefreshListener? = null

    var listAdapter: TopicListAdapter = TopicListAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = SubFragmentHelpDeskBinding.inflate(inflater, container, false)

        val root: View = binding.root

        binding.list.initDivider(root.context)
        binding.list.adapter = this.listAdapter

        return root
    }

    fun setDataHistory(onItemClickEvent: BaseListAdapter.OnItemClickEvent<Topic>) {
        this.isHistory = true

        this.listAdapter.setOnItemClickEvent(onItemClickEvent)

        binding.floatingActionButton.hide()

        binding.refresh.setEnabled(false)

        binding.empty.setText("Загрузка...")
        binding.empty.visibility = View.VISIBLE

        // Parses the "topicList" array into Topic objects, and a missing array gives an empty
        // list. A parse error is only printed, which leaves "Загрузка..." on screen.
        val response = object : BaseResponse(activity, "getTopicList") {
            override fun response(response: JSONObject) {
                try {
                    val gson = ConUtils.getGson()
                    val json = response.optJSONArray("topicList")
                    val topicList: MutableList<Topic> =
                        if (json != null) gson.fromJson(json.toString(), object : TypeToken<List<Topic>>() {}.type)
                        else ArrayList()
                    setEmptyText(topicList)
                    this@SubFragmentHelpDesk.listAdapter.setData(topicList, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        val params: MutableMap<String, String> = mutableMapOf()
        params["plugin"] = "ru.seltevo.bgbilling.plugins.helpdesk"
        params["mode"] = "archive"

        ConUtils.httpRequest(params, response, false)
    }

    fun setData(topicList: List<Topic>, onItemClickEvent: BaseListAdapter.OnItemClickEvent<Topic>, addTopicListener: View.OnClickListener, refreshListener: SwipeRefreshLayout.OnRefreshListener) {
        this.isHistory = false

        setEmptyText(topicList)

        binding.floatingActionButton.setOnClickListener(addTopicListener)
        binding.floatingActionButton.show()

        this.listAdapter.setData(topicList.toMutableList(), false)
        this.listAdapter.setOnItemClickEvent(onItemClickEvent)

        this.refreshListener = refreshListener

        binding.refresh.setEnabled(true)
        // The spinner stops after a fixed 1000 ms, not when the refresh finishes. The null-safe
        // _binding keeps this from failing if the view is destroyed within that second.
        binding.refresh.setOnRefreshListener {
            refreshListener.onRefresh()
            Handler().postDelayed({ _binding?.refresh?.setRefreshing(false) }, 1000)
        }
    }

    fun setEmptyText(topicList: List<Topic>?) {
        val emptyText =
            if (this.isHistory)
                "Нет архивных тем"
            else
                "Нет активных тем"

        // The text is set only when the label is shown. For example, a null or empty list in
        // archive mode shows "Нет архивных тем".
        binding.empty.visibility =
            if (topicList.isNullOrEmpty()) {
                binding.empty.setText(emptyText)
                View.VISIBLE
            } else
                View.GONE
    }

    override fun onResume() {
        super.onResume()

        // Only active mode refreshes on each resume, while the archive loads once per
        // setDataHistory call. Before setData runs, refreshListener is null and nothing happens.
        if (!this.isHistory) this.refreshListener?.onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment stops holding the destroyed view.
        _binding = null
    }
}
