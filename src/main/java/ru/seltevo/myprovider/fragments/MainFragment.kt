/*
 * Builds the main screen for the selected contract and wires its list to navigation, news and
 * contract switching. When contract data and a provider are both present, onViewCreated creates a
 * MainListAdapter, starts the news request and sets the adapter's callbacks. It then attaches the
 * adapter to the host activity's list and asks for notification permission. A local
 * "ContractUpdate" broadcast, received only between onStart and onStop, refreshes the adapter's
 * first row. Choosing another contract loads its data from the server, stores it and restarts the
 * host activity.
 */
package ru.seltevo.myprovider.fragments

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.activity.NavigationSlideActivity
import ru.seltevo.myprovider.activity.NewsActivity
import ru.seltevo.myprovider.beans.ContractData
import ru.seltevo.myprovider.beans.NavMenuItemEnum
import ru.seltevo.myprovider.beans.News
import ru.seltevo.myprovider.kernel.push.BGFirebaseMessagingService
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.utils.initDivider
import ru.seltevo.myprovider.viewBeans.BaseListAdapter
import ru.seltevo.myprovider.viewBeans.listBeans.MainListAdapter

/**
 * onRequestPermissionsResult acts only on results that carry this request code.
 */
private const val NOTIFICATION_PERMISSION_CODE = 123

class MainFragment : Fragment() {

    /**
     * Set only when the host is a NavigationSlideActivity and cleared in onDetach, so the balance
     * and tariff buttons do nothing while detached.
     */
    private var parentActivity: NavigationSlideActivity? = null

    /**
     * Stays null when onViewCreated returns early, and the broadcast receiver then does nothing
     * because it uses a safe call.
     */
    var listAdapter: MainListAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without contract data or a selected provider, no adapter is built, no news is requested
        // and no notification permission is asked for.
        if (AppUtils.getContractData() == null || AppUtils.getSelectProvider() == null) return

        listAdapter = MainListAdapter(requireContext())

        // listAdapter is assigned just above, which matters because the news response handler
        // dereferences it with !!.
        requestNews()

        listAdapter!!.buttonListenerBalance = getFragmentMoverListener(NavMenuItemEnum.balance)
        listAdapter!!.buttonListenerTariff = getFragmentMoverListener(NavMenuItemEnum.tariff)
        listAdapter!!.newsClickEvent = getNewsClickEvent()
        // contractChangeEvent is a property initialiser that runs when the fragment is
        // constructed, so it is already set even though it is declared further down.
        listAdapter!!.contractChangeEvent = contractChangeEvent


        // The RecyclerView is looked up in the host activity, not in this fragment's inflated
        // view.
        requireActivity().findViewById<RecyclerView>(R.id.mainList).let { mainList ->
            mainList.adapter = listAdapter
            mainList.initDivider(context, R.drawable.list_divider_wide_full)
        }

        pushNotificationRequest()
    }

    /**
     * Only position 0 is redrawn; the news rows from position 1 onward are left as they are.
     */
    private val updateUIReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listAdapter?.notifyItemChanged(0)
        }
    }

    override fun onStart() {
        super.onStart()
        if (activity != null) {
            val intentFilter = IntentFilter()
            intentFilter.addAction("ContractUpdate")

            // Registering here and unregistering in onStop keeps the two calls paired, so updates
            // arrive only while the fragment is started.
            LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(updateUIReceiver,
                intentFilter)
        }
    }

    override fun onStop() {
        super.onStop()
        if (activity != null) {
            LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(updateUIReceiver)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is NavigationSlideActivity) {
            parentActivity = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        parentActivity = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A denied or empty result creates no channel; the channel is created only when the first
        // entry is granted.
        if (requestCode == NOTIFICATION_PERMISSION_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            BGFirebaseMessagingService.createNotificationChannel(requireActivity())
        }
    }

    private fun pushNotificationRequest() {
        // The application context is used for the permission check and the channel, and nothing
        // happens if the fragment has no activity.
        val context = activity?.applicationContext ?: return


        // Below Android 13 no runtime permission exists, and on 13 or later an already granted
        // permission also falls through, so in both cases the channel is created at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_DENIED
            ) {


                // Asked through the fragment, so that the result comes to its
                // onRequestPermissionsResult, which then creates the channel.
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                    NOTIFICATION_PERMISSION_CODE)
                return
            }
        }
        BGFirebaseMessagingService.createNotificationChannel(context)
    }

    /**
     * Does nothing when there is no contract data, when the hierarchy has one contract or fewer,
     * or when the id is already the current contract. For example, with hierarchy ids [10, 11, 12]
     * and current contract 10, picking 12 sends subContractId "12", while picking 10 from contract
     * 11 sends no arguments.
     */
    val contractChangeEvent: (Int) -> Unit = changeEvent@{ contractId ->
        if (AppUtils.getContractData() == null) return@changeEvent
        if (AppUtils.getContractHierarchy().size <= 1) return@changeEvent
        if (AppUtils.getContractData()?.id == contractId) return@changeEvent
        val args = HashMap<String, String>()
        if (AppUtils.getContractHierarchy()[0].id != contractId)
            args["subContractId"] = "$contractId"
        val response: BaseResponse = object : BaseResponse(activity, "mainTree") {
            override fun response(response: JSONObject) {
                val contractData = ContractData(response)
                // A reply with a non-positive id or a null title is rejected with an error toast,
                // and a reply naming the current contract is ignored.
                if (contractData.id <= 0 || contractData.title == null) {
                    Utils.showErrorToast("От сервера не получены обязательные параметры", context)
                } else if (AppUtils.getContractData() != null && AppUtils.getContractData()!!.id == contractData.id) {
                    return
                } else {
                    AppUtils.setContractData(contractData)

                    // The intent is read before finish so that the same activity can be started
                    // again and rebuild its screen from the newly stored contract; passing 0, 0 to
                    // overridePendingTransition suppresses the transition animation.
                    val intent = activity?.intent
                    activity?.finish()
                    if (intent != null) startActivity(intent)
                    activity?.overridePendingTransition(0, 0)
                }
            }
        }
        // The request always goes out under the root contract's id, and the chosen sub-contract is
        // carried only in args.
        ConUtils.httpRequest(AppUtils.getContractHierarchy()[0].id, args, response, true, null)
    }

    private fun getFragmentMoverListener(itemEnum: NavMenuItemEnum): View.OnClickListener {
        return View.OnClickListener { parentActivity?.onNavigationItemSelect(itemEnum) }
    }

    /**
     * NewsActivity receives the news fields as the extras "id", "title", "text" and "date", and
     * the view and position arguments are not used.
     */
    fun getNewsClickEvent(): BaseListAdapter.OnItemClickEvent<News> {
        return object : BaseListAdapter.OnItemClickEvent<News> {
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
     * запрос на получение новостей
     */
    private fun requestNews() {
        val args = HashMap<String, String>()
        val response: BaseResponse = object : BaseResponse(activity, "news") {
            override fun response(response: JSONObject) {
                // A missing "listNews" array gives an empty list, entries that are not objects are
                // skipped, and missing fields default to -1 or "".
                val listNews: MutableList<News> = ArrayList()
                val newsArray = response.optJSONArray("listNews")
                if (newsArray != null) {
                    val newsArraySize = newsArray.length()
                    for (i in 0 until newsArraySize) {
                        val item: JSONObject = newsArray.optJSONObject(i) ?: continue
                        val id = item.optInt("id", -1)
                        val title = item.optString("title", "")
                        val date = item.optString("date", "")
                        val text = item.optString("text", "")
                        listNews.add(News(id, title, date, text))
                    }
                }
                listAdapter!!.listNews = listNews
                // Notification starts at position 1, so three news items mark positions 1 through
                // 3 and leave row 0 untouched.
                listAdapter!!.notifyItemRangeChanged(1, listNews.size)
            }
        }
        ConUtils.httpRequest(args, response)
    }

    /**
     * Переадресация на конкретную новость
     */
    fun openNews(newsId: Int) {
        val args = HashMap<String, String>()
        args.put("newsId", "" + newsId)

        // Goes through the same "news" request as requestNews, but with a newsId argument.
        val response: BaseResponse = object : BaseResponse(activity, "news") {
            override fun response(response: JSONObject) {
                // считываем массив
                val newsArray = response.optJSONArray("listNews")
                if (newsArray == null) return

                val newsArraySize = newsArray.length()
                // Only the first object with a positive id is opened, and the loop then returns.
                // For example, [{id:0},{id:7},{id:9}] opens news 7, and a reply with no valid item
                // opens nothing.
                for (i in 0..<newsArraySize) {
                    val item: JSONObject = newsArray.optJSONObject(i) ?: continue
                    val id = item.optInt("id", -1)
                    val title = item.optString("title", "")
                    val date = item.optString("date", "")
                    val text = item.optString("text", "")
                    if (id <= 0) continue

                    val news = News(id, title, date, text)
                    // Reuses the list's click handler, passing a null view and position -1, so the
                    // screen opens exactly as it does after a tap on the list.
                    getNewsClickEvent().onItemClick(null, -1, news)
                    return
                }
            }
        }
        ConUtils.httpRequest(args, response)
    }
}
