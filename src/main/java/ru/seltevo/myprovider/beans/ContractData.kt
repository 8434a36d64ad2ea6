/*
 * Builds the app's view of one contract from a server JSON object, leaving each field at its
 * default when the object is null or a key is absent. Scalars come from opt* reads and TimeUtils
 * date parsing, while nested arrays and objects are decoded through the shared ConUtils.gson
 * instance. The constructor also writes provider about items onto AppUtils.selectProvider, so
 * building one has an effect beyond the new object.
 */
package ru.seltevo.myprovider.beans

import com.google.gson.reflect.TypeToken

import java.util.Date

import org.json.JSONObject

import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.TimeUtils
import ru.seltevo.myprovider.utils.Utils

class ContractData(response: JSONObject?) : IdTitle(-1, "") {

    var status = -1
    var tariffTitle = ""
    var tariffDateFrom: Date? = Date()
    var tariffDateTo: Date? = Date()
    /**
     * Starts as the time of construction; ContractTariff reads this value as the reference date
     * for all its flags.
     */
    var serverDate: Date? = Date()
    var pluginsIdList: List<String> = listOf()
    var subContracts: List<IdTitle> = listOf()
    var superContractId: Int = -1
    var statusList: List<IdTitle> = listOf()
    var statusMap: Map<Int, String> = mapOf()
    var vi = VersionInfo()
    var balance = 0.0
    var limit = 0.0
    var balanceMode = 0
    var contractTariff: ContractTariff? = null

    /**
     * True only while the id is still -1: the constructor stores 0 when the key is missing, and 0
     * makes both isSuper and isSub false.
     */
    val isSuper : Boolean get() {
        return superContractId == -1
    }
    val isSub : Boolean get() {
        return superContractId > 0
    }

    /**
     * Unknown or unlisted status codes yield an empty string.
     */
    fun statusTitle(): String {
        return statusMap[status] ?: ""
    }

    var menuItems: List<MobileMenuItem>? = null

    var paymentModules: List<PaymentMethod>? = null

    init {
        if (response != null) {
            id = response.optInt("contractId", -1)
            title = response.optString("title", "")
            balance = response.optDouble("balance", 0.0)
            limit = response.optDouble("limit", 0.0)
            status = response.optInt("status", -1)
            tariffTitle = response.optString("tariffTitle", "")
            tariffDateFrom = TimeUtils.parseDate(response.optString("tariffDateFrom"), "dd.MM.yyyy")
            tariffDateTo = TimeUtils.parseDate(response.optString("tariffDateTo"), "dd.MM.yyyy")
            balanceMode = response.optInt("balanceMode", 0)

            // The millisecond timestamp is used only when positive; absoluteServerDate, parsed
            // next, overrides it whenever it parses, so that value wins.
            response.optLong("serverDate", 0).let { if (it > 0) serverDate = Date(it) }

            TimeUtils.parseDate(
                response.optString("absoluteServerDate"),
                "dd.MM.yyyy HH:mm:ss"
            )?.let { serverDate = it }

            response.optJSONObject("contractTariff")?.let {
                contractTariff = ContractTariff(it)
            }

            val gson = ConUtils.gson
            // One token shared by the sub-contract and status lists below.
            val type = object : TypeToken<List<IdTitle?>?>() {}.type

            response.optJSONArray("menuItems")?.let { json ->
                menuItems = gson.fromJson(json.toString(), object : TypeToken<List<MobileMenuItem>>(){}.type)
            }

            // pluginsIdList arrives as a string holding a JSON array, so it is decoded only when
            // not blank.
            response.optString("pluginsIdList", "").let {
                if (Utils.notBlankString(it)) {
                    pluginsIdList = gson.fromJson(it, object : TypeToken<List<String?>?>() {}.type)
                }
            }

            response.optJSONArray("subContractList")?.let { subContractList ->
                subContracts = gson.fromJson(subContractList.toString(), type)
            }

            superContractId = response.optInt("superContractId", 0)

            response.optJSONArray("statusList")?.let { json ->
                statusList = gson.fromJson(json.toString(), type)
                // For duplicate ids the later entry wins, and a null title maps to an empty
                // string.
                statusMap = statusList.associate { it.id to (it.title ?: "") }
            }

            response.optJSONArray("paymentModules")?.let { json ->
                val paymentMethodList: MutableList<PaymentMethod> = mutableListOf()
                // Each module is a flat string map; moduleId and module are removed from it so
                // that only the remaining keys travel into PaymentMethod as its parameters.
                val modules : List<MutableMap<String, String>> = gson.fromJson(json.toString(), object : TypeToken<List<Map<String, String>?>?>() {}.type)
                modules.forEach { module ->
                    val idtxt = module.remove("moduleId") ?: ""
                    val id = Utils.parseInt(idtxt)
                    val modtxt =  module.remove("module")
                    // Entries whose module name maps to no enum value are dropped, as are those
                    // with an id that is not positive, apart from the case below.
                    val mod = PaymentModuleEnum.valueOfFrom(modtxt)
                    // sberdeeplink is accepted even without a module id
                    if (mod != null && (id > 0 || mod == PaymentModuleEnum.sberdeeplink)) {
                        paymentMethodList.add(PaymentMethod(id, mod, module))
                    }
                }
                paymentModules = paymentMethodList
            }

            val versionInfoJson = response.optJSONObject("vi")
            if (versionInfoJson != null) {
                vi = gson.fromJson(versionInfoJson.toString(), VersionInfo::class.java)
            }

            // Only a contract without a positive superContractId writes about items; when params
            // or aboutItems is absent, the null array becomes the text null before it reaches
            // Gson.
            if(superContractId < 1) {
                val aboutItemsJson = response.optJSONObject("params")?.optJSONArray("aboutItems")
                AppUtils.selectProvider?.aboutItems = gson.fromJson(
                    aboutItemsJson.toString(),
                    object : TypeToken<List<MobAttribute>>(){}.type
                )
            }
        }
    }
}
