/*
 * Shows a list of contract notifications, one row per item, with the send time and the
 * notification text. onCreateViewHolder inflates the row layout and wraps it in a ViewHolder,
 * which looks up its two text views once when it is created. bind then fills those cached views
 * from a MobileContractNotification on each call.
 */
package ru.seltevo.myprovider.kernel.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.MobileContractNotification
import ru.seltevo.myprovider.utils.TimeUtils
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

class NotificationListAdapter : BaseListAdapter<NotificationListAdapter.ViewHolder, MobileContractNotification>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false with the parent lets the row's layout params be resolved against the list
        // without adding the row to it yet; the list attaches the row itself.
        val view =
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_notification_row,
                parent,
                false
            )
        return ViewHolder(view);
    }

    inner class ViewHolder(view: View) : BaseListAdapter<NotificationListAdapter.ViewHolder, MobileContractNotification>.BaseViewHolder(view) {
        /**
         * The !! makes a missing id fail when the holder is created, instead of later during bind.
         */
        private val dateTextView =
            view.findViewById<TextView>(R.id.textViewDateSendNotification)!!
        private val titleTextView =
            view.findViewById<TextView>(R.id.textViewNotificationText)!!

        override fun bind(item: MobileContractNotification, position: Int) {
            // The pattern gives the day, month and year, then the time in 24-hour form with
            // seconds.
            dateTextView.text = TimeUtils.format(item.dateSend, "dd.MM.yyyy HH:mm:ss")
            titleTextView.text = item.text
        }
    }
}
