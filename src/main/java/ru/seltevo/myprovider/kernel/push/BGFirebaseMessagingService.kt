/*
 * Receives Firebase push messages, turns the JSON in the "notificationN" data field into a
 * MobileContractNotification and decides how to surface it. When an activity of this app is on
 * top, it shows a toast and may refresh contract data; otherwise it posts a system notification in
 * the channel that createNotificationChannel registers, which must exist first on Android 8 and
 * later. Storable notifications for a known provider are saved through NotificationDao. Each
 * parsed notification is then confirmed to the server with a Volley GET, but only when a logged-in
 * account for its contract is found. New FCM tokens are kept in preferences.
 */
package ru.seltevo.myprovider.kernel.push

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.util.Log
import androidx.core.app.NotificationCompat
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.activity.LoginActivity
import ru.seltevo.myprovider.beans.MobileContractNotification
import ru.seltevo.myprovider.dao.AccountDao
import ru.seltevo.myprovider.kernel.notifications.NotificationDao
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import java.util.Date

/**
 * Top-level constant, so it is visible to every file in this package, not only to this class.
 */
const val TAG = "BGFireMessage"

class BGFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        /**
         * Registers the channel that pushNotification posts to; both read the id from the same
         * string resource, so they stay in step. Below API 26 it does nothing, and any failure is
         * only printed.
         */
        fun createNotificationChannel(context: Context) {
            // Создаем новый канал уведомлений. Новые уведомления вступают в силу только на Android 26 и более новых версиях
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    //id в строковом ресурсе с тем же именем
                    val channelId = context.resources.getString(R.string.default_notification_channel_id)
                    val channelName = "Уведомления провайдера"
                    val channelDescription =
                        "Уведомления отправленные провайдером, такие как: поступление платежа, расход или иные по усмотрению провайдера"
                    val importance = NotificationManager.IMPORTANCE_DEFAULT
                    val channel = NotificationChannel(channelId, channelName, importance)
                    channel.description = channelDescription
                    //канал уведомлений будет поддерживать вибрацию
                    channel.enableVibration(true)
                    //канал уведомлений будет поддерживать индикатор
                    channel.lightColor = Color.parseColor("#2d78bd")
                    val notificationManager = context.getSystemService(NotificationManager::class.java)
                    if (notificationManager != null) {
                        //мы даем системе знать о существовании канала уведомлений.
                        notificationManager.createNotificationChannel(channel)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Blank tokens are dropped; a valid one overwrites the "pushToken" preference.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        if (Utils.notBlankString(token)) {
            Log.e("NEW_TOKEN", token)
            AppUtils(applicationContext).putPreferencesString("pushToken", token)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Runs first so that the provider lookup in confirmReceipt has provider data to work on.
        AppUtils.loadProvidersIfNeeded(applicationContext)
        Log.d(TAG, "From: " + remoteMessage.from!!)
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
            try {
                // The whole notification arrives as JSON text under this key; the title and
                // providerId travel as separate data fields.
                val json = remoteMessage.data["notificationN"]
                if (Utils.notBlankString(json)) {
                    val notification = ConUtils.gson.fromJson(
                        json,
                        MobileContractNotification::class.java
                    )
                    if (notification != null) {
                        val title = remoteMessage.data["title"]
                        // A missing or unparsable providerId becomes -1, which blocks storing
                        // below.
                        val providerId = Utils.parseInt(remoteMessage.data["providerId"], -1)
                        // doNotShow skips both display and storage, but the receipt is still
                        // confirmed at the end.
                        if (!notification.params.containsKey("doNotShow")) {
                            val isBackground =
                                isApplicationBroughtToBackground(applicationContext)
                            // A false result, which includes the case where the check itself
                            // fails, counts the app as active and gives a toast instead of a
                            // system notification.
                            if (!isBackground) {
                                showMessage(title, notification, providerId)
                            } else {
                                pushNotification(title, notification, providerId)
                            }
                            if (providerId > 0 && notification.storable) {
                                // The sub-contract id replaces contractId only after display. The
                                // notification intent therefore carries the payload's contractId,
                                // while the stored row and confirmReceipt use the sub-contract id.
                                var contractId = Utils.parseInt(
                                    notification.params.get("subContractId"), -1
                                )
                                if (contractId > 0) {
                                    notification.contractId = contractId
                                }
                                val dao = NotificationDao(
                                    applicationContext, providerId
                                )
                                // Stamped with the device's receive time before saving, and the
                                // DAO is closed straight after the single insert.
                                notification.dateConfirm = Date()
                                dao.add(notification)
                                dao.close()
                            }
                        }
                        confirmReceipt(notification, providerId)
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * The toast and the contract refresh are posted to the main looper rather than run on the
     * calling thread.
     */
    private fun showMessage(
        title: String?,
        notification: MobileContractNotification, providerId: Int
    ) {
        // A silent message still runs its action, so only one without an action stops here.
        if (notification.params.containsKey("doNotShowIfActive") && !notification.params.containsKey("action")) {
            return
        }
        val runnable = Runnable {
            if (notification.params.containsKey("action")) {
                val value = notification.params.get("action")!!
                // ContractUpdate is looked for among the values that Utils.toSet builds from the
                // action string.
                val actions = Utils.toSet(value)
                if (actions.contains("ContractUpdate")) {
                    AppUtils(applicationContext).refreshContractData()
                }
            }
            // At this point doNotShowIfActive means the action has run but the text stays hidden.
            if (notification.params.containsKey("doNotShowIfActive")) {
                return@Runnable
            }
            Utils.showToast(notification.text, applicationContext, title)
        }
        Handler(applicationContext.mainLooper).post(runnable)
    }

    private fun pushNotification(
        title: String?,
        notification: MobileContractNotification, providerId: Int
    ) {
        // Tapping opens LoginActivity with the provider, contract and params as extras, and the
        // stack builder adds the activity's declared parent stack beneath it.
        val intent = Intent(this, LoginActivity::class.java)
        intent.putExtra("pushProviderId", providerId)
        intent.putExtra("pushContractId", notification.contractId)
        // pushData is left out entirely when params is empty, so the receiving activity has to
        // treat it as optional.
        if (notification.params.size > 0) {
            intent.putExtra("pushData", ConUtils.gson.toJson(notification.params))
        }
        val stackBuilder = TaskStackBuilder.create(this)
        stackBuilder.addNextIntentWithParentStack(intent)
        // Example: providerId 3 and notification id 42 give 3000042; with the -1 default
        // providerId, the same id gives -999958.
        val notifyId = providerId * 1000000 + notification.id
        // The notification's id as the request code gives each notification its own
        // PendingIntent, so a newer push does not replace an older one's extras.
        val pendingIntent = stackBuilder.getPendingIntent(
            notifyId, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Uses the same channel id resource as createNotificationChannel, because on Android 8 and
        // later a notification for an unregistered channel is not shown.
        val notificationBuilder = NotificationCompat.Builder(
            applicationContext,
            resources.getString(R.string.default_notification_channel_id)
        )
            .setAutoCancel(true) //Автоматическое удаление по клику
            .setSmallIcon(R.drawable.ic_notification) //уменьшенная иконка

            .setContentTitle(title) // Заголовок
            .setContentText(notification.text)
            .setDefaults(NotificationCompat.DEFAULT_SOUND) //Задаем параметры уведомления
            .setContentIntent(pendingIntent)
            .setTicker(notification.text)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
        // This replaces the earlier DEFAULT_SOUND. 0 gives no sound, vibration or light, and
        // DEFAULT_ALL gives all three.
        if (notification.params.containsKey("withoutSound")) {
            notificationBuilder.setDefaults(0)
        } else {
            notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL)
        }
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        try {
            // A later push with the same notifyId replaces the shown notification instead of
            // adding another.
            notificationManager.notify(notifyId, notificationBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sends the delivery confirmation only when the provider is known, the notification has a
     * positive id and its contract has an account with a valid JWT; otherwise it returns silently.
     */
    private fun confirmReceipt(
        notification: MobileContractNotification,
        providerId: Int
    ) {
        val provider = AppUtils.getProvider(providerId)
        if (provider != null) {
            if (notification.id > 0) {
                val dao = AccountDao(
                    applicationContext,
                    provider.id
                )
                val account = dao.getByContractId(notification.contractId)
                if (account != null && account.isValidJwt) {
                    AppUtils.setSelectProvider(provider)
                    val args = HashMap<String, String>()
                    // Sent as a string under the plural key, holding just this notification's id.
                    args["notificationsIds"] = "" + notification.id
                    val response: BaseResponse = object : BaseResponse(
                        applicationContext,
                        "pushNotificationConfirmReceipt"
                    ) {
                        // The reply is ignored, and the request below is given no error listener.
                        override fun response(response: JSONObject) {
                        }
                    }
                    val url = ConUtils.getUrlRequest(
                        notification.contractId,
                        response.action,
                        applicationContext,
                        args
                    )
                    val jr = JsonObjectRequest(
                        Request.Method.GET,
                        url,
                        null,
                        response,
                        null
                    )
                    // Each attempt has a 20 s timeout, with up to 5 retries using Volley's default
                    // backoff multiplier.
                    jr.setRetryPolicy(
                        DefaultRetryPolicy(
                            20000,
                            5, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
                        )
                    )
                    // Caching is off so that each confirmation goes to the server.
                    jr.setShouldCache(false)
                    ConUtils.addToRequestQueue(
                        jr,
                        applicationContext
                    )
                }
            }
        }
    }

    /**
     * Compares the package of the top task's top activity with the app's own package. A different
     * or null package counts as background, while an empty task list or an exception returns
     * false, which is treated as foreground.
     */
    private fun isApplicationBroughtToBackground(context: Context): Boolean {
        try {
            val am = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val tasks = am.getRunningTasks(1)
            if (tasks.isNotEmpty()) {
                val topActivity = tasks[0].topActivity
                return topActivity?.packageName != context.packageName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
