/*
 * Shows a news list in a RecyclerView. Once the view exists, it builds a NewsListAdapter with a
 * click handler, attaches it to the list and requests news over HTTP. Each response's listNews
 * JSON array is parsed into News objects that replace the adapter's data. Tapping an item, or
 * calling openNews after a lookup by id, starts NewsActivity with the news fields as extras. The
 * adapter must exist before setData's response arrives, otherwise the parsed list is dropped.
 */
package ru.seltevo.myprovider.kernel.news

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONObject

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.activity.NewsActivity
import ru.seltevo.myprovider.beans.News
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.initDivider
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

class NewsFragment: Fragment() {

    var listAdapter: NewsListAdapter?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = this.context
        // Without a context nothing is set up, so no request is sent and listAdapter stays null.
        if(context!=null){
            listAdapter = NewsListAdapter(context)
            listAdapter?.apply {
                newsClickEvent = getNewsClickEvent()
            }
            // The list is looked up through the host activity, not this fragment's view, and
            // activity!! throws if the fragment is not attached.
            val recyclerView = activity!!.findViewById<RecyclerView>(R.id.newsList)
            recyclerView.adapter=listAdapter
            recyclerView.initDivider(context)
            setData()
        }
    }

    fun setData() {
        val map = HashMap<String, String>()
        val response = object: BaseResponse(activity, "news") {
            override fun response(response: JSONObject) {
                val listNews = ArrayList<News>()
                val array = response.optJSONArray("listNews")
                if(array!=null){
                    // Entries that are not JSON objects are skipped, and missing fields default to
                    // id -1 and empty strings; for example, an array of two objects and a number
                    // yields two News.
                    for(i in 0 until array.length()){
                        val obj: JSONObject? = array.optJSONObject(i)
                        if(obj!=null){
                            val id = obj.optInt("id",-1)
                            val title = obj.optString("title","")
                            val date = obj.optString("date", "")
                            val text = obj.optString("text", "")
                            listNews.add(News(id, title, date, text))
                        }
                    }
                }
                // The whole list is replaced, not appended, so a response without listNews clears
                // the list to empty.
                listAdapter?.listNews = listNews
                listAdapter?.notifyDataSetChanged()
            }
        }
        ConUtils.httpRequest(map, response)
    }

    fun getNewsClickEvent(): BaseListAdapter.OnItemClickEvent<News> {
        return object : BaseListAdapter.OnItemClickEvent<News> {
            /**
             * The view and position are ignored; the fields travel as intent extras, so
             * NewsActivity gets id, title, text and date without another request.
             */
            override fun onItemClick(view: View?, position: Int, news: News) {
                val intent = Intent(context, NewsActivity::class.java)
                intent.putExtra("id", news.id)
                intent.putExtra("title", news.title)
                intent.putExtra("text", news.text)
                intent.putExtra("date", news.date)
                startActivity(intent)
            }

        }
    }

    /**
     * Requests news with newsId as a parameter and opens the first returned entry with a positive
     * id through the same click handler, as if it had been tapped.
     */
    fun openNews(newsId: Int){
        val map = HashMap<String, String>()
        map.put("newsId", "$newsId")
        val response = object: BaseResponse(activity, "news") {
            override fun response(response: JSONObject) {
                val array = response.optJSONArray("listNews")
                if(array!=null){
                    for(i in 0 until array.length()){
                        val obj: JSONObject? = array.optJSONObject(i)
                        if(obj!=null){
                            val id = obj.optInt("id",-1)
                            val title = obj.optString("title","")
                            val date = obj.optString("date", "")
                            val text = obj.optString("text", "")
                            // Ids of zero or below, including the -1 default, are skipped, and the
                            // break lets at most one activity start even if several entries match.
                            if(id>0){
                                val newsClickEvent = getNewsClickEvent()
                                newsClickEvent.onItemClick(null, -1, News(id, title, date, text))
                                break
                            }
                        }
                    }
                }

            }
        }
        ConUtils.httpRequest(map, response)
    }

}
