/*
 * Reads and writes int and string values in the app's private preferences file, asks the server to
 * refresh contract data, and keeps app-wide state in the companion: the current contract, the
 * selected provider and the provider and city catalogs. Provider loading runs in two stages. The
 * first call fills the catalogs from the saved config file, or from the bundled default when that
 * is missing or blank, and then downloads the remote config. Every source goes through
 * processProviders, which applies a config only when its version is higher than the current one. A
 * newer download is also saved to the file, so the next start uses it.
 */
package ru.seltevo.myprovider.utils

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.ConfigProvider
import ru.seltevo.myprovider.beans.ContractData
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.beans.Provider
import java.io.File
import java.io.IOException

/**
 * Name of the single preferences file that every get and put in this class uses.
 */
const val APP_PREFERENCES = "appsettings"

class AppUtils(private val context: Context?) {
    /**
     * Returns defaultValue when context is null or the key is absent.
     */
    fun getPreferencesInt(key: String, defaultValue: Int = -1): Int {
        if (context != null) {
            val preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            if (preferences?.contains(key) == true) {
                return preferences.getInt(key, defaultValue)
            }
        }
        return defaultValue
    }

    /**
     * A null context or a null value throws NullPointerException; apply writes the change to disk
     * in the background.
     */
    fun putPreferencesInt(key: String, value: Int?) {
        context!!.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).edit().also {
            it.putInt(key, value!!)
            it.apply()
        }
    }

    /**
     * Returns null when there is no context or when the key is absent.
     */
    fun getPreferencesString(key: String): String? {
        if (context != null) {
            val preferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
            if (preferences?.contains(key) == true) {
                return preferences.getString(key, null)
            }
        }
        return null
    }

    fun putPreferencesString(key: String, value: String) {
        context!!.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE).edit().also {
            it.putString(key, value)
            it.apply()
        }
    }

    /**
     * A call with one argument resolves to this overload, because Kotlin prefers a function that
     * needs no default values; it passes -1 explicitly.
     */
    fun getPreferencesInt(key: String): Int {
        return getPreferencesInt(key, -1)
    }

    /**
     * Posts refresh=1 to mainTree. A response counts only when it has a positive id and a non-null
     * title: it replaces the shared contractData, and a local ContractUpdate broadcast tells
     * listeners to reload. Any other response leaves the previous data in place. With a null
     * context, nothing is sent.
     */
    fun refreshContractData() {
        try {
            context?.let {
                val map = mutableMapOf<String, String>().also {
                    it["refresh"] = "1"
                }
                ConUtils.httpRequest(map, object : BaseResponse(context, "mainTree") {
                    override fun response(response: JSONObject) {
                        val data = ContractData(response)
                        if (data.id > 0 && data.title != null) {
                            contractData = data
                            val intent = Intent("ContractUpdate")
                            LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val AP_SAVE_CONTRACT_LOGINS = "saveProviderContractLogins"
        const val AP_SELECT_PROVIDER_ID = "selectProviderId"
        //PUSH
        const val AP_PUSH_TOKEN_ID = "pushTokenId"
        const val AP_PUSH_TOKEN = "pushToken"
        const val AP_PUSH_TOKEN_WAS_REJECTED = "pushTokenWasRejected"
        /**
         * Volatile makes a value written on one thread visible to readers on other threads. The
         * JvmName annotations give the generated accessors different JVM names, so they do not
         * clash with the explicit get and set functions below.
         */
        @Volatile
        @get:JvmName("contractDataValue") @set:JvmName("contractDataValue")
        var contractData: ContractData? = null
        const val AP_SELECT_CONTRACT_ID = "lastContractId_"
        @Volatile
        @get:JvmName("selectProviderValue") @set:JvmName("selectProviderValue")
        var selectProvider: Provider? = null
        @Volatile
        @get:JvmName("contractHierarchyValue")
        var contractHierarchy: ArrayList<IdTitle> = ArrayList()

        // Accessors in the form that the screens call them.
        fun getContractData() = contractData
        fun setContractData(data: ContractData?) { contractData = data }
        fun getSelectProvider() = selectProvider
        fun setSelectProvider(provider: Provider?) { selectProvider = provider }
        fun getContractHierarchy() = contractHierarchy

        var isBeta: Boolean = "release".contains("beta")
        const val DEMO_SERVER_ID = 1

        const val FILE_PROVIDER_CONFIG = "saved_provider_config.txt"
        /**
         * isProvidersInited limits the local file or bundled load to one time per process;
         * providersIsLoaded blocks repeat downloads and is cleared again when a download fails.
         */
        private var isProvidersInited = false
        private var providersIsLoaded = false

        fun loadProvidersIfNeeded(context: Context) {

            if (providersIsLoaded) {
                return
            }
            // Set before the request is queued, so calls made while a download is still running
            // return early instead of queuing a second request.
            providersIsLoaded = true
            if (!isProvidersInited) {
                isProvidersInited = true
                Utils.log("zzzz initProviders")
                var readTextLocal: String? = null
                try {
                    readTextLocal = File(context.filesDir, FILE_PROVIDER_CONFIG).readText()
                } catch (e: IOException) {
                    println("Error reading from file: ${e.message}")
                }

                // A missing or blank saved file falls back to the bundled default config.
                if (readTextLocal.isNullOrBlank()){
                    context.resources.openRawResource(R.raw.default_config_provider).bufferedReader().use { b -> return@use b.readText() }
                        .let {
                            processProviders(it)
                        }
                }else processProviders(readTextLocal)
            }

            // Create a RequestQueue
            val queue = ConUtils.getRequestQueue(context)
            // Create a StringRequest to fetch the content
            val stringRequest = StringRequest(Request.Method.GET, "https://provider-config.example/providerConfig.txt",
                { response ->
                    if (processProviders(response)){
                        // The file is rewritten only when processProviders accepted the downloaded
                        // text, so a rejected or older config never replaces the saved one.
                        try {
                            File(context.filesDir, FILE_PROVIDER_CONFIG).writeText(response)
                            println("Successfully wrote text to $FILE_PROVIDER_CONFIG")
                        } catch (e: IOException) {
                            println("Error writing to file: ${e.message}")
                        }
                    }

                },
                { error ->
                    providersIsLoaded = false
                    // Because the flag was cleared above, the next call to loadProvidersIfNeeded
                    // tries the download again.
                    Utils.log("zzzz Error download providers. " + error.message)
                })

            queue.add(stringRequest)
        }

        fun getProvider(id: Int): Provider? {
            return providerMap[id]
        }

        /**
         * Returns true only when the text parses, is non-null, carries a version above
         * versionConfigProvider and lists at least one provider. For example, with the current
         * version at 1, a saved file at version 3 is applied; a later download at version 3 is
         * rejected and not written, while version 4 is applied and saved.
         */
        private fun processProviders(jsonConfigProvider: String?): Boolean {
            val type = object : TypeToken<ConfigProvider>() {}.type
            val gson = ConUtils.getGson()
            // An empty or unparsable config (such as an error page) is rejected like an older one.
            val configProvider: ConfigProvider = try {
                gson.fromJson(jsonConfigProvider, type)
            } catch (e: JsonParseException) {
                // Only JsonParseException is caught here; a null parse result also returns false
                // through the elvis operator.
                null
            } ?: return false
            if (configProvider.version>versionConfigProvider && configProvider.providers.isNotEmpty()) {
                // filterNotNull drops null array entries before the maps are built.
                configProvider.providers = configProvider.providers.filterNotNull()
                configProvider.citys = configProvider.citys.filterNotNull()
                // New maps are filled first and then assigned whole, so readers see either the old
                // catalog or the new one. With a duplicate provider id the later entry wins, and
                // cities without a title are left out.
                val pMap = mutableMapOf<Int, Provider>()
                    val cMap = mutableMapOf<Int, String>()
                    configProvider.providers.forEach {
                        pMap[it.id] = it
                    }
                    configProvider.citys.forEach {
                        if (it.title!=null) cMap[it.id] = it.title!!
                    }
                    providerMap = pMap
                    cityMap = cMap
                    providerList = configProvider.providers.toList()
                    versionConfigProvider = configProvider.version
                    Utils.log("zzzz Set new providers, version = ${configProvider.version}")
                return true
            }
            return false
        }

        var providerMap = mapOf<Int, Provider>()
        var cityMap = mapOf<Int, String>()
        var providerList = listOf<Provider>()
        /**
         * Starts at 1, so a config must have version 2 or higher to be applied.
         */
        var versionConfigProvider = 1

        fun getCityTitle(cityId: Int): String {
            // An unknown city id, including one looked up before any config is loaded, yields an
            // empty string.
            return cityMap[cityId] ?: ""
        }
    }
}
