/*
 * Binds News items to list_item_news rows, showing title, date and body text reduced to plain
 * text. The owner sets listNews and notifies the adapter, and it is read on each bind, with a null
 * list counting as zero items. Taps on a row are forwarded to newsClickEvent with position -1.
 */
package ru.seltevo.myprovider.kernel.news

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import kotlin.text.Regex

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.News
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

class NewsListAdapter(context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var newsClickEvent: BaseListAdapter.OnItemClickEvent<News>? = null

    var listNews: List<News>?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val li = LayoutInflater.from(parent.context)
        val view = li.inflate(R.layout.list_item_news, parent, false)
        return NewsHolder(view)
    }

    override fun getItemCount(): Int {
        return listNews?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions come from getItemCount, so with a null list no bind happens and the !! is
        // reached only for real rows.
        val news = listNews?.get(position)
        (holder as NewsHolder).bind(news!!)
    }

    private inner class NewsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.textViewNewsTitle)
        var dateNews: TextView = itemView.findViewById(R.id.textViewNewsDate)
        var textNews: TextView = itemView.findViewById(R.id.textViewNewsText)
        fun bind(news: News) {
            try {
                title.text = news.title
                dateNews.text = news.date
                // The script and style patterns are non-greedy, so each block ends at its first
                // closing tag. Html.fromHtml then drops the remaining markup, and trim removes
                // spaces and control characters at both ends; for example "<p>Hi</p><img src=x>"
                // becomes "Hi".
                var s = news.text
                // strip scripts, images and styles before rendering the HTML as plain text
                s = Html.fromHtml ( s.replace (Regex("<script[\\s\\S]*?script>"), "")
                        .replace (Regex("(<(/)img>)|(<img.+?>)"), "")
                        .replace (Regex("<style[\\s\\S]*?style>"), "")).toString().trim { it <= ' ' }
                textNews.text = s

                // The listener is set again on every bind, so a recycled row opens the news bound
                // to it now; when newsClickEvent is null, a tap does nothing.
                itemView.setOnClickListener { v: View ->
                    newsClickEvent?.also {
                        newsClickEvent!!.onItemClick(v, -1, news)
                    }
                }
            } catch (ex: Exception) {
                // Any binding error is only printed, leaving the row with whatever text was set
                // before the failure.
                ex.printStackTrace()
            }
        }
    }
}
