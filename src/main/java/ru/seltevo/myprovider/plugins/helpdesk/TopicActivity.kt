/*
 * Shows one helpdesk topic as a chat. It reads the topic as JSON from the "topic" intent extra,
 * loads its messages page by page into a reversed RecyclerView, and sends new text with at most
 * one picked image. onCreate sets up the adapter, the scroll paging and the buttons only when the
 * topic parses and contract data exists. loadData and the send listener share the isLoadData flag
 * so that only one request runs at a time. Both success handlers and the error listener clear that
 * flag, and attachList holds the picked image from onActivityResult until the send request.
 */
package ru.seltevo.myprovider.plugins.helpdesk

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Response
import com.android.volley.VolleyError
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.FileNotFoundException
import java.util.HashMap
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.BGServerFile
import ru.seltevo.myprovider.databinding.ActivityHelpDeskTopicBinding
import ru.seltevo.myprovider.plugins.helpdesk.bean.Message
import ru.seltevo.myprovider.plugins.helpdesk.bean.Topic
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.Attach
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils

/**
 * Number of messages asked for per page; a reply shorter than this marks the history as fully
 * loaded.
 */
private const val pageSize = 30
/**
 * Request code the attach button passes to startActivityForResult for the image picker.
 */
const val RESULT_LOAD_IMG = 1

class TopicActivity : AppCompatActivity() {
    private lateinit var listAdapter: MessageListAdapter
    private lateinit var binding: ActivityHelpDeskTopicBinding
    private lateinit var mLayoutManager : LinearLayoutManager
    private var topic: Topic? = null
    private var messageRecycler: RecyclerView? = null
    private val attachList: MutableList<Attach> = mutableListOf()

    /**
     * True while a list or send request is in flight; loadData and the send button return early
     * while it is set.
     */
    private var isLoadData = false
    /**
     * Set once a page comes back shorter than pageSize, which stops the scroll listener from
     * asking for more.
     */
    private var isAllLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpDeskTopicBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val topicJsonForOpenTicket = intent.getStringExtra("topic")
        var visib = View.GONE

        // If either check fails, topic stays null, the lateinit fields are never set, and visib
        // stays GONE, so the chat box is hidden.
        if (Utils.notBlankString(topicJsonForOpenTicket) && AppUtils.getContractData() != null) {
            topic = GsonBuilder().create().fromJson(topicJsonForOpenTicket, Topic::class.java)
            if (topic != null) {
                messageRecycler = findViewById(R.id.reyclerview_message_list)

                listAdapter = MessageListAdapter(this)

                mLayoutManager = LinearLayoutManager(this)
                // Reversed layout draws adapter position 0 at the bottom, so the last adapter
                // position sits at the top of the screen.
                mLayoutManager.reverseLayout = true
                messageRecycler!!.layoutManager = mLayoutManager
                messageRecycler!!.adapter = listAdapter

                binding.attachedImageView.visibility = View.GONE
                binding.deleteAttachImageButton.visibility = View.GONE

                title = topic!!.title

                // A non-positive id leaves out lastMessageId, so this asks for the first page.
                loadData(-1)

                binding.buttonChatboxSend.setOnClickListener(getSendButtonClickEvent())

                messageRecycler!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Fires on each scroll state change while the last adapter item is visible
                        // and more pages remain. It pages from the id returned by getLastMessage,
                        // and the isLoadData guard in loadData drops repeated calls.
                        if (!isAllLoaded && mLayoutManager.findLastVisibleItemPosition() == listAdapter.itemCount - 1) {
                            val lastMessage = listAdapter.getLastMessage()
                            if (lastMessage != null)
                                loadData(lastMessage.id)
                        }
                    }
                })

                // Only an open topic shows the chat box; a closed topic can be read but not
                // answered.
                if (!topic!!.isClosed)
                    visib = View.VISIBLE

                Utils.log(AppUtils.getContractData()?.vi?.buildNumber)

                // attach button
                binding.buttonAttach.setOnClickListener {
                    // Opens a picker for any image type; the chosen Uri arrives in
                    // onActivityResult.
                    val i = Intent(Intent.ACTION_PICK)
                    i.type = "image/*"
                    startActivityForResult(i, RESULT_LOAD_IMG)
                }
                binding.deleteAttachImageButton.setOnClickListener {
                    // Emptying attachList drops the image from the next send, not just from the
                    // screen.
                    attachList.clear()
                    binding.attachedImageView.visibility = View.GONE
                    binding.deleteAttachImageButton.visibility = View.GONE
                }

            }
        }

        // the chat box is hidden unless an open topic was loaded
        if (visib != View.VISIBLE)
            findViewById<LinearLayout>(R.id.layout_chatbox)?.visibility = visib
    }

    private fun loadData(fromMessageId: Int) {
        if (isLoadData) return
        isLoadData = true

        val data: MutableMap<String, String> = HashMap()

        data["plugin"] = "ru.seltevo.bgbilling.plugins.helpdesk"
        // topic is non-null here because loadData is only reached after onCreate has parsed it.
        data["topicId"] = topic!!.id.toString() + ""
        data["count"] = pageSize.toString() + ""

        // For example, loadData(-1) sends no lastMessageId, while loadData(57) asks for messages
        // relative to id 57.
        if (fromMessageId > 0) {
            data["lastMessageId"] = fromMessageId.toString() + ""
        }

        val response = object : BaseResponse(this, "getMessageList") {
            override fun response(response: JSONObject) {
                var lastVisibleScrollItemPosition = -1
                try {
                    // When paging older messages, the current position is saved so the view can be
                    // put back after the list grows.
                    if (fromMessageId > 0)
                        lastVisibleScrollItemPosition = mLayoutManager.findLastVisibleItemPosition()

                    val gson = ConUtils.getGson()
                    val messagesJsonArray = response.optJSONArray("messages");
                    val messages: MutableList<Message> = mutableListOf()
                    if (messagesJsonArray != null) {
                        for (i in 0 until messagesJsonArray.length()) {
                            val jsonObject = messagesJsonArray.get(i) as JSONObject;
                            val m = gson.fromJson(jsonObject.toString(), Message::class.java)
                            messages.add(m)

                            // The file list is parsed separately, and only when includes is true
                            // and the fileList array has at least one entry.
                            if (m.includes) {
                                val fileList = jsonObject.optJSONArray("fileList")
                                if ((fileList?.length() ?: 0) > 0) {
                                    val type = object : TypeToken<List<BGServerFile?>?>() {}.type
                                    m.fileList = gson.fromJson(fileList.toString(), type)
                                }
                            }
                        }
                    }

                    // Example: 30 requested, 12 returned gives true. Exactly 30 returned gives
                    // false, so one more request may return 0 and only then set true.
                    isAllLoaded = pageSize > messages.size

                    // The view is refreshed and repositioned only when addMessageList returns
                    // true. Example: if the last visible position was 29, it scrolls to 30. A
                    // saved position of 0 or -1 skips the scroll.
                    if (listAdapter.addMessageList(messages)) {
                        listAdapter.notifyDataSetChanged()

                        if (lastVisibleScrollItemPosition > 0)
                            mLayoutManager.scrollToPosition(lastVisibleScrollItemPosition + 1)
                    }
                } catch (e: Exception) {
                    Utils.showErrorToast(e.message, this@TopicActivity)
                    e.printStackTrace()
                } finally {
                    // Runs even when parsing throws, so a bad reply cannot block later requests.
                    isLoadData = false
                }
            }
        }

        // The error listener also clears isLoadData, so a failed request does not block paging.
        ConUtils.httpRequest(data, response, false, getErrorListener(response))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && data != null) {
            try {
                val imageUri = data.data
                if (imageUri != null) {
                    // use closes the stream after decoding. openInputStream can throw the
                    // FileNotFoundException caught below.
                    val bitmap = contentResolver.openInputStream(imageUri).use { imageStream -> BitmapFactory.decodeStream(imageStream) }

                    // Corner radius in pixels for the preview.
                    val radius = 36

                    Glide.with(this).asBitmap()
                        .load(bitmap)
                        .transform(RoundedCorners(radius))
                        .into(binding.attachedImageView)

                    binding.attachedImageView.visibility = View.VISIBLE
                    binding.deleteAttachImageButton.visibility = View.VISIBLE

                    // only one attachment is kept
                    attachList.clear()
                    attachList.add(Attach(imageUri, Utils.getFileName(contentResolver, imageUri)))
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The action bar Up arrow behaves like the back button.
        onBackPressed()
        return true
    }

    private fun getSendButtonClickEvent(): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            val msg = binding.edittextChatbox.getText().toString()
            // Blank text with an attachment is still sent; only blank text with no image is
            // ignored.
            if (Utils.isBlankString(msg) && attachList.size == 0) return@OnClickListener
            // Shares the in-flight flag with loadData, so sending waits while a page is loading
            // and the reverse.
            if (isLoadData) return@OnClickListener
            isLoadData = true

            // The preview is hidden while sending; the error listener shows it again if attachList
            // still holds the image.
            binding.attachedImageView.visibility = View.GONE
            binding.deleteAttachImageButton.visibility = View.GONE
            val data: MutableMap<String, String> = HashMap()

            data["plugin"] = "ru.seltevo.bgbilling.plugins.helpdesk"
            data["topicId"] = topic?.id.toString()
            data["text"] = msg

            val response = object : BaseResponse(this, "sendMessage") {
                override fun response(response: JSONObject) {
                    try {
                        // On success the image has been sent, so it is dropped here; its preview
                        // was already hidden on click.
                        attachList.clear()
                        val messagesJsonArray = response.optJSONArray("messages")
                        val message = response.optString("message")

                        val gson = ConUtils.getGson()
                        var messageList : MutableList<Message>? = mutableListOf()
                        val type = object : TypeToken<List<Message>>() {}.type
                        if (messagesJsonArray != null) {
                            messageList = gson.fromJson(messagesJsonArray.toString(), type)
                        }

                        // Messages from the array are sorted with Utils.sortListById(list, false)
                        // only when there are at least two.
                        if (messageList != null && messageList.size > 1) {
                            Utils.sortListById(messageList, false)
                        }

                        // Guards against gson returning null, so the single "message" field can
                        // still be appended below.
                        if (messageList == null) messageList = mutableListOf()

                        if (Utils.notBlankString(message)) {
                            val m = gson.fromJson(message, Message::class.java)
                            if (m != null) {
                                messageList.add(m)
                            }
                        }

                        // The return value is ignored here, unlike in loadData; the list is always
                        // refreshed after a send.
                        listAdapter.addMessageList(messageList)
                        listAdapter.notifyDataSetChanged()

                        binding.edittextChatbox.setText("")

                        // The input method manager comes from the BaseResponse's activity and is
                        // used to close the keyboard after sending.
                        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(binding.edittextChatbox.windowToken, 0)
                    } catch (e: Exception) {
                        Utils.showErrorToast(e.message, this@TopicActivity)
                        e.printStackTrace()
                    } finally {
                        isLoadData = false
                    }
                }
            }

            // attachList is passed along so that the picked image goes out in the same request as
            // the text.
            ConUtils.httpRequest(data, response, false, getErrorListener(response), attachList)
        }
    }

    /**
     * Wraps the shared ConUtils error handling with this screen's own clean-up.
     */
    private fun getErrorListener(response: BaseResponse): Response.ErrorListener {
        return Response.ErrorListener { error: VolleyError? ->
            isLoadData = false
            // An image still queued for sending gets its preview and delete button back.
            if (attachList.isNotEmpty()) {
                binding.attachedImageView.visibility = View.VISIBLE
                binding.deleteAttachImageButton.visibility = View.VISIBLE
            }
            // Hands the error to the shared ConUtils listener with the response's activity,
            // progress bar and action name.
            ConUtils.getErrorListener(response.activity, response.progressBar, response.action).onErrorResponse(error)
        }
    }
}
