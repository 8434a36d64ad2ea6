/*
 * Binds helpdesk topics into list rows showing the title, a date line and an unread badge. setData
 * sorts the given list, passes it to the base adapter's setList and records the history flag that
 * every row's bind reads, then redraws everything. addTopic puts a new topic at the top of the
 * current list.
 */
package ru.seltevo.myprovider.plugins.helpdesk

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.plugins.helpdesk.bean.Topic
import ru.seltevo.myprovider.utils.TimeUtils
import ru.seltevo.myprovider.viewBeans.BaseListAdapter
import java.util.Collections

class TopicListAdapter : BaseListAdapter<TopicListAdapter.ViewHolder, Topic>() {

    /**
     * Set on each setData call and shared by all rows: true shows each topic's close date, false
     * its last message date.
     */
    private var isHistory = false

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_helpdesk_topic, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : BaseViewHolder(view) {

        private val titleTextView: TextView = view.findViewById(R.id.textViewSubject)
        private val dateTextView: TextView = view.findViewById(R.id.textViewLastMessDate)
        private val countMessageTextView: TextView = view.findViewById(R.id.textViewCountNotReedMess)

        override fun bind(item: Topic, position: Int) {
            titleTextView.text = item.title
            if (isHistory) {
                dateTextView.text = "Тема закрыта: " + TimeUtils.format(item.dateClose, "dd.MM.yyyy")
            } else {
                dateTextView.text =
                    "Последнее сообщение: " + TimeUtils.format(item.lastMessageDate, "dd.MM.yyyy")
            }
            // Only a positive messageNewManagerCount shows the badge; otherwise GONE hides it
            // without leaving an empty gap.
            if (item.messageNewManagerCount > 0) {
                countMessageTextView.visibility = View.VISIBLE
                countMessageTextView.text = "" + item.messageNewManagerCount
            } else {
                countMessageTextView.visibility = View.GONE
            }
        }
    }

    /**
     * The list is sorted in place, so the caller's own list is reordered too; a null list skips
     * sorting and still reaches setList.
     */
    fun setData(topicList: MutableList<Topic>?, isHistory: Boolean){
        topicList?.let { list ->
            // Topics with unread messages first (most unread on top), otherwise newest id first
            Collections.sort(list) { a, b ->
                (if (a.messageNewManagerCount > 0 || b.messageNewManagerCount > 0) {
                    // For example, unread counts 3 and 0 give 0 - 3 = -3, so the topic with 3
                    // sorts first; two topics that both have 0 fall through to descending id.
                    b.messageNewManagerCount - a.messageNewManagerCount
                } else {
                    b.id - a.id
                })
            }
        }
        setList(topicList)
        // Stored before notifyDataSetChanged so the redraw uses the new mode.
        this.isHistory = isHistory
        notifyDataSetChanged()
    }

    fun addTopic(topic: Topic){
        // With no list set yet, the insert is skipped and only the refresh runs.
        list?.add(0 ,topic)
        notifyDataSetChanged()
    }
}
