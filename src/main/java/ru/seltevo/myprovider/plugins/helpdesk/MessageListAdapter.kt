/*
 * Shows a help-desk conversation in a RecyclerView from one message list that the caller grows
 * through addMessageList. Each message's userIdFrom picks its layout: values below 1 use the sent
 * layout and all others use the received one, and getItemViewType, onCreateViewHolder and
 * onBindViewHolder must agree on that choice. Both holder kinds extend BaseMessageHolder, which
 * shows at most one image attachment, loaded from a file-download URL built from the current
 * contract data. The list stays null until the first non-empty batch arrives, and the item count
 * is zero until then.
 */
@file:JvmName("MessageListAdapterKt")

package ru.seltevo.myprovider.plugins.helpdesk

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.plugins.helpdesk.bean.Message
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.TimeUtils
import ru.seltevo.myprovider.utils.Utils

/**
 * These values are returned by getItemViewType and checked when holders are created and bound;
 * onCreateViewHolder sends any value other than the sent type to the received layout.
 */
internal const val VIEW_TYPE_MESSAGE_SENT = 1

internal const val VIEW_TYPE_MESSAGE_RECEIVED = 2

class MessageListAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until the first non-empty batch; after that it is the caller's own list object, kept
     * sorted by Utils.sortListById.
     */
    private var messageList: MutableList<Message>? = null

    fun getLastMessage(): Message? {
        val sz = messageList?.size ?: 0

        // Returns the last element in the current sort order, or null when nothing has been stored
        // yet.
        return if (sz != 0) messageList!![messageList!!.size - 1] else null
    }

    /**
     * Merges a batch by id and returns true when anything was added or changed; a null or empty
     * batch returns false and leaves the state alone. For example, with stored ids 1 and 2 and a
     * batch of ids 2 and 3, id 3 is appended, id 2 only takes the new body when it came from
     * support, and the list is sorted again.
     */
    fun addMessageList(list: MutableList<Message>?): Boolean {
        if (list == null || list.isEmpty()) {
            return false
        }
        var isChange = false
        if (messageList == null) {
            // The first batch is sorted in place and kept as the list itself, not copied.
            Utils.sortListById(list, false)
            messageList = list
            isChange = true
        } else {
            val addList = ArrayList<Message>()
            for (message in list) {
                var exists = false
                // Every stored message is scanned for each incoming one, so the merge costs batch
                // size times stored size; two entries with the same new id in one batch are both
                // added.
                for (storedMessage in messageList!!) {
                    if (message.id == storedMessage.id) {
                        // индекс решения от агента 0, 1 - от техподдержки
                        if (message.userIdFrom > 0 && message.body != null && message.body != storedMessage.body) {
                            // Only the body is refreshed; the other fields keep their first
                            // received values.
                            storedMessage.body = message.body
                            isChange = true
                        }
                        exists = true
                    }
                }
                if (!exists) {
                    addList.add(message)
                    isChange = true
                }
            }
            if (addList.isNotEmpty()) {
                messageList!!.addAll(addList)
                isChange = true
            }
        }
        if (isChange) {
            // Sorting runs only after a change, so an unchanged batch keeps the current order.
            Utils.sortListById(messageList, false)
        }
        return isChange
    }

    override fun getItemCount(): Int {
        return if (messageList != null) messageList!!.size else 0
    }


    override fun getItemViewType(position: Int): Int {
        // The non-null assertion holds because getItemCount reports zero while the list is null.
        val message = messageList!![position]
        return if (message.userIdFrom < 1) {
            VIEW_TYPE_MESSAGE_SENT // решение от агента
        } else {
            VIEW_TYPE_MESSAGE_RECEIVED // от техподдержки
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            val view = inflater.inflate(R.layout.item_help_desk_message_sent, parent, false)
            return SentMessageHolder(view)
        } else {
            val view = inflater.inflate(R.layout.item_help_desk_message_received, parent, false)
            return ReceivedMessageHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val message = messageList!![position]

        // The switch uses the holder's own view type, so each cast matches what onCreateViewHolder
        // built for that type.
        when (holder.itemViewType) {
            VIEW_TYPE_MESSAGE_SENT -> (holder as SentMessageHolder).bind(message)
            VIEW_TYPE_MESSAGE_RECEIVED -> (holder as ReceivedMessageHolder).bind(message)
        }
    }

    private open inner class BaseMessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun processImage(image: ImageView, message: Message) {
            // Hiding the image first keeps a recycled view from showing the previous message's
            // picture.
            image.visibility = View.GONE

            if ((message.fileList?.size ?: 0) > 0) {
                // only the first image attachment is shown
                for (file in message.fileList!!) {
                    if (image.visibility == View.VISIBLE)
                        continue

                    if (file.suffix == ".png" || file.suffix == ".jpg" || file.suffix == ".jpeg" || file.suffix == ".gif") {
                        image.visibility = View.VISIBLE
                        val params = mutableMapOf(
                            "plugin" to "ru.seltevo.bgbilling.plugins.helpdesk",
                            "method" to "2",
                            "id" to file.id.toString()
                        )
                        // If superContractId is above 0, the request goes out under that parent
                        // id, and the current id is sent as subContractId; getContractData must
                        // not return null here, or this throws.
                        var contractId = AppUtils.getContractData()!!.id
                        if (AppUtils.getContractData()!!.superContractId > 0) {
                            params["subContractId"] = contractId.toString()
                            contractId = AppUtils.getContractData()!!.superContractId
                        }

                        val link = ConUtils.getUrlRequest(contractId, "fileDownload", context, params, false)
                        val radius = 8
                        Glide.with(context)
                            .load(link)
                            .transform(RoundedCorners(radius))
                            .into(image)
                    }
                }
            }
        }
    }

    private inner class SentMessageHolder(itemView: View) : BaseMessageHolder(itemView) {
        internal var messageText: TextView = itemView.findViewById(R.id.text_message_body)
        internal var timeText: TextView = itemView.findViewById(R.id.text_message_time)
        internal var image: ImageView = itemView.findViewById(R.id.attachSentImage)

        internal fun bind(message: Message) {
            messageText.text = message.body
            // Both holders use the same pattern: hour and minute, then day, month and two-digit
            // year.
            timeText.text = TimeUtils.format(message.dateFrom, "HH:mm dd.MM.yy")
            processImage(image, message)
        }
    }

    private inner class ReceivedMessageHolder(itemView: View) : BaseMessageHolder(itemView) {
        internal var messageText: TextView = itemView.findViewById(R.id.text_message_body)
        internal var timeText: TextView = itemView.findViewById(R.id.text_message_time)
        internal var nameText: TextView = itemView.findViewById(R.id.text_message_name)
        internal var image: ImageView = itemView.findViewById(R.id.attachImage)

        internal fun bind(message: Message) {
            messageText.text = message.body
            timeText.text = TimeUtils.format(message.dateFrom, "HH:mm dd.MM.yy")
            // Only received messages show the sender's name.
            nameText.text = message.userNameFrom
            processImage(image, message)
        }
    }
}
