/*
 * Builds request URLs for the selected provider and sends them through Volley, using one lazily
 * created request queue and one Gson for the whole process. httpRequest first fills in the
 * contract from the current contract data, blocks touches on the caller's activity, and builds the
 * URL with getUrlRequest, which attaches the stored account's token. It then records the request
 * details on the BaseResponse, picks a plain GET or a multipart POST, and queues the request. The
 * default error listener turns a Volley error into a message, removes the touch block, hides the
 * progress bar and shows a toast. The multipart body reads the files from the BaseResponse when it
 * is built, so those fields must be set before the request is queued.
 */
package ru.seltevo.myprovider.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import com.android.volley.AuthFailureError
import com.android.volley.DefaultRetryPolicy
import com.android.volley.NetworkError
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonParseException
import org.json.JSONException
import org.json.JSONObject
import ru.seltevo.myprovider.dao.AccountDao
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.Date

/**
 * Process-wide state: one request queue and one Gson shared by every request made through this
 * object.
 */
object ConUtils {

    private var mRequestQueue: RequestQueue? = null
    private var gsonInstance: Gson? = null

    /** The shared Gson of getGson(), as a property. */
    @get:JvmName("gsonValue")
    val gson: Gson get() = getGson()

    /**
     * ACTION_YAMONEY_DATA_FOR_PAYMENT and ACTION_DATA_FOR_PAYMENT hold the same value, as do
     * ACTION_YAMONEY_PAYMENT and ACTION_PAYMENT_MODULE_DO_PAYMENT.
     */
    const val ACTION_YAMONEY_DATA_FOR_PAYMENT = "dataForPayment"
    const val ACTION_YAMONEY_PAYMENT = "doPayment"
    const val ACTION_PARAMS = "contractParams"
    const val ACTION_BALANCE = "monthBalance"
    const val ACTION_STATUS = "status"
    const val ACTION_TOKEN_DEAUTHORIZE = "tokenDeauthorize"
    const val ACTION_MAIN = "mainTree"
    const val ACTION_NEWS = "news"
    const val CHANGE_PASSWORD = "password"
    const val ACTION_LIMIT_MOVE = "contractLimitMove"
    const val ACTION_LIMIT_MOVEMENTS = "contractLimitMovements"
    const val ACTION_BALANCE_DISTRIBUTE = "balanceDistribute"
    const val ACTION_PUSH_LIST = "pushNotificationList"
    const val ACTION_PUSH_CONFIRM = "pushNotificationSubscribe"
    const val ACTION_NOTIFICATION_CONFIRM = "pushNotificationConfirmReceipt"
    const val ACTION_DATA_FOR_PAYMENT = "dataForPayment"
    const val ACTION_PAYMENT_MODULE_DO_PAYMENT = "doPayment"

    //Help desk
    const val ACTION_HELP_DESK_TOPIC_LIST = "getTopicList"
    const val ACTION_HELP_DESK_TOPIC_CREATE = "createTopic"
    const val ACTION_HELP_DESK_TOPIC_MESSAGES = "getMessageList"
    const val ACTION_HELP_DESK_TOPIC_SEND_MESSAGE = "sendMessage"
    const val ACTION_HELP_DESK_TOPIC_FILE_DOWNLOAD = "fileDownload"

    //Tariffs
    const val ACTION_TARIFF_LIST = "tariffList"
    const val ACTION_TARIFF_CHANGE = "tariffChange"
    const val ACTION_TARIFF_DATES_LIST = "tariffChangeAvailableDateList"

    const val ACTION_TARIFF_CANCEL = "tariffContractCancel"

    const val ACTION_TARIFF_OPTION_LIST = "tariffOptionList"
    const val ACTION_TARIFF_OPTION_ACTIVATE = "tariffOptionActivate"
    const val ACTION_TARIFF_OPTION_REACTIVATE = "tariffOptionReactivate"
    const val ACTION_TARIFF_OPTION_DEACTIVATE = "tariffOptionDeactivate"

    /**
     * Returns null when no provider is selected. The host is joined to "action=" with no
     * separator, so the host must already end where a query parameter can begin.
     */
    fun getUrlRequest(contractId: Int, action: String, context: Context?, _params: Map<String, String?>? = HashMap(), useRjwt: Boolean = true): String? {
        // Copies the caller's map, so adding tokens never changes it.
        val params = HashMap(_params ?: emptyMap())
        return if (AppUtils.selectProvider != null) {
            var request = AppUtils.selectProvider!!.host + "action=" + action
            val accountDao = AccountDao(context, AppUtils.selectProvider!!.id)
            val crmAccount = accountDao.getByContractId(contractId)
            if (null != crmAccount) {
                // A valid ajwt wins, and rjwt is added only when ajwt is not valid and useRjwt is
                // true. No token is added when no account is stored for the contract.
                if (crmAccount.isValidAjwt) {
                    params["ajwt"] = crmAccount.ajwt
                } else if (useRjwt) {
                    params["rjwt"] = crmAccount.rjwt
                }
            }
            // Entries with a null value are dropped. Tokens go in as they are, and other values
            // are URL-encoded as UTF-8; for example, {"q": "a b"} adds "&q=a+b".
            for ((key, value) in params) {
                if (null != value) {
                    if (key == "ajwt" || key == "rjwt") {
                        request = request + "&" + key + "=" + value
                    } else {
                        request = request + "&" + key + "=" + URLEncoder.encode(value, "utf-8")
                    }
                }
            }
            // tokens are masked in the log
            Utils.log(request.replace(Regex("([&?](ajwt|rjwt)=)[^&]*"), "\$1***"))
            request
        } else {
            null
        }
    }

    /**
     * -1 is below 1, so the contract is taken from AppUtils.contractData when it is present.
     */
    fun httpRequest(params: Map<String, String>?, response: BaseResponse) {
        httpRequest(-1, params, response)
    }

    fun httpRequest(params: Map<String, String>?, response: BaseResponse, blockUI: Boolean = true, errorListener: Response.ErrorListener? = null, fileData: List<Attach>? = null) {
        httpRequest(-1, params, response, blockUI, errorListener, fileData)
    }

    fun httpRequest(_contractId: Int, inParams: Map<String, String>? = HashMap(), response: BaseResponse, blockUI: Boolean = true, errorListener: Response.ErrorListener? = null, fileData: List<Attach>? = null) {
        var contractId = _contractId
        val params = HashMap(inParams ?: emptyMap())
        // For a sub-contract, the URL is built for its super contract and the sub-contract's own
        // id goes in subContractId. For example, a sub-contract with id 7 under contract 3 gives
        // contractId 3 and subContractId=7.
        if (contractId < 1 && AppUtils.contractData != null) {
            AppUtils.contractData?.apply {
                contractId = this.id
                if (this.isSub) {
                    params["subContractId"] = contractId.toString()
                    contractId = this.superContractId
                }
            }
        }
        // Only the default error listener clears this flag again.
        if (blockUI && response.activity!= null) {
            response.activity?.apply {
                window?.setFlags(
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
        }

        val request = getUrlRequest(contractId, response.action, response.context, params)

        // A caller-supplied listener replaces the default one entirely, including its clearing of
        // the touch block and hiding of progressBar.
        val listener: Response.ErrorListener = errorListener
                ?: getErrorListener(response.activity, response.progressBar, response.action)
        response.fileData = fileData
        response.requestParams = params
        // Stores the caller's listener, which may be null, and not the one resolved above.
        response.errorListener = errorListener
        response.contractId = contractId

        // A null or empty file list sends a GET with no body; otherwise the files are posted as
        // multipart form data.
        val jsonRequest: Request<JSONObject?> = if (fileData.isNullOrEmpty()) {
            JsonObjectRequest(Request.Method.GET, request, null, response, listener)
        } else {
            MultipartRequest(Request.Method.POST, request, listener, response)
        }
        // 10000 ms timeout with 0 retries, so one timed-out attempt goes straight to the error
        // listener.
        jsonRequest.setRetryPolicy(
                DefaultRetryPolicy(10000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
        jsonRequest.setShouldCache(false)
        addToRequestQueue(jsonRequest, response.activity)
    }

    fun <T> addToRequestQueue(req: Request<T>, context: Context?) {
        getRequestQueue(context).add(req)
    }

    /**
     * Created on first use from the application context of whichever context arrives first, then
     * reused by every later call.
     */
    fun getRequestQueue(context: Context?): RequestQueue {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(context?.applicationContext)
        }
        return mRequestQueue!!
    }

    fun getErrorListener(activity: Activity?, progressBar: ProgressBar?, action: String): Response.ErrorListener {
        return Response.ErrorListener {
            var str = "Ошибка"
            // NoConnectionError is a subclass of NetworkError in Volley, so it has to be tested
            // before NetworkError or it would get the generic network message.
            if (it is NoConnectionError) {
                if (Utils.notBlankString(it.localizedMessage)) {
                    Utils.log("Message: ${it.localizedMessage}")
                    str = "Нет сетевого соединения с сервером. ${it.localizedMessage}"
                } else {
                    str = "Нет сетевого соединения с сервером"
                }
                it.printStackTrace()
            } else if (it is NetworkError) {
                str = "Network Error: ${it.localizedMessage}"
            } else if (it is AuthFailureError) {
                str = "Ошибка аутентификация"
            } else if (it is ParseError) {
                str = "Ответ от сервера не может быть разобран"
            } else if (it is TimeoutError) {
                str = "Ошибка! Превышено время ожидания"
            } else if (it is ServerError) {
                str = "Server Error"
            }
            // The HTTP status is appended whenever a response exists. For example, a ServerError
            // with status 500 on action "news" gives "Server Error. code: 500. Action: news".
            if (it.networkResponse != null) {
                str += ". code: ${it.networkResponse.statusCode}"
            }
            activity?.apply {
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
            progressBar?.apply {
                visibility = View.INVISIBLE
            }
            str += ". Action: $action"
            Utils.log(str)
            activity?.let {
                Utils.showErrorToast(str, it)
            }
        }
    }

    /**
     * Posts the files held in baseResponse.fileData as multipart/form-data and parses the reply as
     * a JSON object.
     */
    class MultipartRequest(method: Int, url: String?, errorListener: Response.ErrorListener?, private val baseResponse: BaseResponse, private var headers: MutableMap<String, String>? = null)
        : Request<JSONObject?>(method, url, errorListener) {

        /**
         * Each request keeps its own boundary, so its Content-Type header matches the body that
         * buildMultipartContent wrote for it.
         */
        private var boundary = "apiclient-" + System.currentTimeMillis()

        override fun getHeaders(): MutableMap<String, String> {
            // A null or empty headers map falls back to Volley's default headers.
            return if (headers.isNullOrEmpty()) {
                super.getHeaders()
            } else {
                headers!!
            }
        }

        override fun getBodyContentType(): String {
            return "multipart/form-data;boundary=$boundary"
        }

        override fun getBody(): ByteArray {
            val bos = ByteArrayOutputStream()
            val dos = DataOutputStream(bos)
            buildMultipartContent(dos)
            return bos.toByteArray()
        }

        override fun parseNetworkResponse(response: NetworkResponse?): Response<JSONObject?> {
            return try {
                // A missing response decodes as an empty string; the charset comes from
                // Content-Type, with UTF-8, as for JSON, when absent.
                val jsonString = String(response?.data ?: ByteArray(0),
                        Charset.forName(HttpHeaderParser.parseCharset(response?.headers, "utf-8")))
                Response.success(JSONObject(jsonString),
                        HttpHeaderParser.parseCacheHeaders(response))
            } catch (e: UnsupportedEncodingException) {
                Response.error(ParseError(e))
            } catch (je: JSONException) {
                Response.error(ParseError(je))
            }

        }

        /**
         * A null JSON result is not passed on to baseResponse.
         */
        override fun deliverResponse(response: JSONObject?) {
            response?.let {
                baseResponse.onResponse(it)
            }
        }

        private fun buildMultipartContent(dos: DataOutputStream) {
            // Regenerated for every body of this request.
            boundary = "apiclient-" + System.currentTimeMillis()
            // When fileData is null, nothing is written, not even the closing boundary.
            baseResponse.fileData?.apply {
                for (fileData in this) {
                    // Each part is the boundary line, a Content-Disposition line that uses the
                    // file name as both field name and file name, a blank line, the raw file bytes
                    // and a CRLF.
                    dos.writeBytes("--$boundary\r\n")
                    val contentBytes = baseResponse.context?.contentResolver?.openInputStream(fileData.uri)?.use { it.readBytes() }
                    // UTF-8, so that a file name in Cyrillic reaches the server whole.
                    dos.write(("Content-Disposition: form-data; name=\"" + fileData.fileName +
                            "\"; filename=\"" + fileData.fileName + "\"\r\n").toByteArray(Charsets.UTF_8))
                    dos.writeBytes("\r\n")
                    dos.write(contentBytes!!)
                    dos.writeBytes("\r\n")
                }
                // The closing boundary ends with "--" after the last part.
                dos.writeBytes("--$boundary--\r\n")
            }
        }
    }

    /**
     * Built once and then shared by every caller.
     */
    fun getGson(): Gson {
        if (null == gsonInstance) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(Date::class.java, JsonDeserializer<Date> { json, typeOfT, context ->
                val prim = json.asJsonPrimitive
                // A number is read as epoch milliseconds. A string must match yyyy-MM-dd, and any
                // parse failure is rethrown as a JsonParseException carrying the same message.
                if (prim.isNumber) {
                    TimeUtils.convertMillisToDate(prim.asLong)
                } else {
                    val format = TimeUtils.getDateFormat("yyyy-MM-dd")
                    try {
                        return@JsonDeserializer format.parse(prim.asString)
                    } catch (e: Exception) {
                        throw JsonParseException(e.message)
                    }
                }
            })
            gsonInstance = gsonBuilder.create()
        }
        return gsonInstance!!
    }
}
