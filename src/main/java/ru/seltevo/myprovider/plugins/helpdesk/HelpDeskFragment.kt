/*
 * Lists help-desk topics in two tabs, active and history, loaded from the server's helpdesk plugin
 * through ConUtils.httpRequest with the action "getTopicList". The first load also fills the
 * status and category lookup tables, while pull-to-refresh reloads topics only and keeps those
 * tables. Tapping a topic opens TopicActivity with the topic as JSON, and the add button opens
 * NewTopicActivity, passing category data when present. The new-topic result either appends the
 * returned topic to the active list or triggers a reload. Responses reach the tabs only if
 * setupViewPager has already created them, because the calls on those fields use ?. and skip null.
 */
package ru.seltevo.myprovider.plugins.helpdesk

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.plugins.helpdesk.bean.Topic
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.viewBeans.BaseListAdapter
import ru.seltevo.myprovider.viewBeans.BasePageFragment
import ru.seltevo.myprovider.viewBeans.ViewPagerAdapter

class HelpDeskFragment : BasePageFragment() {
    private var currentFragment: SubFragmentHelpDesk? = null
    private var historyFragment: SubFragmentHelpDesk? = null
    internal var subCategoryList: List<IdTitle>? = null
    internal var statusMap: Map<Int, String> = HashMap()  // ID -- Description
    /**
     * Maps a category id to a list of ids, and is sent as-is to NewTopicActivity.
     */
    internal var categoryMap: Map<Int, List<Int>>? = HashMap()
    internal var categoryList: List<IdTitle> = ArrayList()

    override fun setupViewPager(adapter: ViewPagerAdapter) {
        currentFragment = SubFragmentHelpDesk()
        adapter.addFragment(currentFragment!!, "Активные обращения")
        historyFragment = SubFragmentHelpDesk()
        adapter.addFragment(historyFragment!!, "История")
    }

    override fun setData() {
        setData(true)
    }

    private fun setData(needInit: Boolean) {
        val par = HashMap<String, String>()
        par["plugin"] = "ru.seltevo.bgbilling.plugins.helpdesk"
        // The flag is sent only when false, so the initial request carries no needInit parameter
        // at all.
        if (!needInit)
            par["needInit"] = needInit.toString()
        ConUtils.httpRequest(par, object : BaseResponse(activity, "getTopicList") {
            override fun response(response: JSONObject) {
                try {
                    val gson = ConUtils.gson
                    val topicListJson = response.optJSONArray("topicList")
                    val statusMapJson = response.optJSONObject("statusMap")
                    val categoryMapJson = response.optJSONObject("categoryMap")
                    var topicList: List<Topic> = ArrayList()
                    val topicListType = object : TypeToken<List<Topic>>() {}.type
                    if (topicListJson != null)
                        topicList = gson.fromJson(topicListJson.toString(), topicListType)
                    // Lookup tables are replaced only on the initial load, so a refresh leaves
                    // statusMap and the category data untouched.
                    if (needInit) {
                        val statusMapType = object : TypeToken<Map<Int, String>>() {

                        }.type
                        statusMap = gson.fromJson(statusMapJson?.toString(), statusMapType)
                        val categoryMapType = object : TypeToken<Map<Int, List<Int>>>() {

                        }.type
                        categoryMap = gson.fromJson(categoryMapJson?.toString(), categoryMapType)
                        // Reset before parsing so categories from an earlier load do not remain
                        // when the server now sends none.
                        categoryList = ArrayList()
                        subCategoryList = ArrayList()
                        // Category lists are parsed only when categoryMap has entries and both
                        // arrays are present, and subcategories reuse the same IdTitle list type.
                        if (categoryMap != null && !categoryMap!!.isEmpty()) {
                            val categoryListJson = response.optJSONArray("categoryList")
                            val subCategoryListJson = response.optJSONArray("subCategoryList")
                            if (categoryListJson != null && subCategoryListJson != null) {
                                val categoryListType = object : TypeToken<List<IdTitle>>() {

                                }.type
                                categoryList = gson.fromJson(categoryListJson.toString(), categoryListType)
                                subCategoryList = gson.fromJson(subCategoryListJson.toString(), categoryListType)
                            }
                        }
                    }
                    // Only the active tab receives the topic list and the add and refresh
                    // listeners, while the history tab gets just the click handler.
                    currentFragment?.setData(topicList, topicClickEvent,
                            getAddTopicListener(), getOnRefreshListener())
                    historyFragment?.setDataHistory(topicClickEvent)
                } catch (e: Exception) {
                    // On a parsing failure the trace is printed and neither tab is updated, so
                    // previously shown data stays.
                    e.printStackTrace()
                }
            }
        })
    }

    private val topicClickEvent = object : BaseListAdapter.OnItemClickEvent<Topic> {
        override fun onItemClick(view: View?, position: Int, item: Topic) {
            val intent = Intent(context, TopicActivity::class.java)
            // The full topic is serialized to a JSON string because the extra carries it as text.
            intent.putExtra("topic", GsonBuilder().create().toJson(item))
            startActivity(intent)
        }
    }

    private fun getAddTopicListener(): View.OnClickListener {
        return View.OnClickListener { view ->
            val intent = Intent(context, NewTopicActivity::class.java)
            // All three extras are added only when categoryMap and subCategoryList are non-empty,
            // otherwise NewTopicActivity starts with none of them.
            if (categoryMap != null && !categoryMap!!.isEmpty() && !subCategoryList.isNullOrEmpty()) {
                val gson = GsonBuilder().create()
                intent.putExtra("categoryMap", gson.toJson(categoryMap))
                intent.putExtra("categoryList", gson.toJson(categoryList))
                intent.putExtra("subCategoryList", gson.toJson(subCategoryList))
            }
            // Request code 1 is the value that onActivityResult checks for.
            startActivityForResult(intent, 1)
        }
    }

    private fun getOnRefreshListener(): SwipeRefreshLayout.OnRefreshListener {
        return SwipeRefreshLayout.OnRefreshListener {
            // Passing false keeps the lookup tables and asks the server not to resend them.
            setData(false)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code must be 1 and the result code Activity.RESULT_FIRST_USER (1), not
        // Activity.RESULT_OK, which is -1, so the new-topic screen has to return exactly that.
        if (requestCode == 1 && resultCode == Activity.RESULT_FIRST_USER) {
            // When the new topic comes back as non-blank JSON, it is added to the active list
            // without a network call, and otherwise the list is reloaded from the server.
            if (data != null && Utils.notBlankString(data.getStringExtra("topic"))) {
                val topic = ConUtils.gson.fromJson(data.getStringExtra("topic"), Topic::class.java)
                if (topic != null) {
                    currentFragment!!.listAdapter.addTopic(topic)
                }
            } else
                setData(false)

            // The confirmation is shown in both branches, but only while the fragment still has a
            // view.
            if (view != null)
                Snackbar.make(view!!, "Обращение создано. Ожидайте ответа.", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show()
        }
    }
}
