/*
 * Shows the provider list with recently chosen providers first, and returns the tapped provider's
 * id to the caller. On start it reads a JSON array of provider ids from preferences. It reorders a
 * copy of AppUtils.providerList by that array and hands the result to the adapter, marking the
 * current selection. A tap puts the id in the "selectProviderId" result extra and finishes. It
 * then moves that id to the end of the stored array and saves the array back.
 */
package ru.seltevo.myprovider.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.reflect.TypeToken
import ru.seltevo.myprovider.beans.Provider
import ru.seltevo.myprovider.databinding.ActivitySelectProviderBinding
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.viewBeans.listBeans.ProviderListAdapter
import java.lang.reflect.Type

class SelectProviderActivity : AppCompatActivity(), AdapterView.OnItemClickListener {
    private val listAdapter by lazy { ProviderListAdapter(applicationContext) }
    private var providerList  = mutableListOf<Provider>()
    /**
     * Recently chosen provider ids, oldest first and newest last, each appearing once.
     */
    private var lastUseProviderList = mutableListOf<Int>()
    private val lastUseKey = "LastUseProviderList"

    private val appUtils by lazy { AppUtils(applicationContext) }

    private lateinit var binding: ActivitySelectProviderBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectProviderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        init()
    }

    private fun init() {
        title = "Провайдер"
        var listStringData = appUtils.getPreferencesString(lastUseKey)
        if (Utils.notBlankString(listStringData)) {
            Utils.log("List Provider $listStringData")
            try {
                val gsonTokenProvider: Type = object : TypeToken<List<Int>>() {}.type
                // If parsing fails, the list stays empty and the default order is shown.
                lastUseProviderList = ConUtils.gson.fromJson(listStringData, gsonTokenProvider)
            } catch (e: Exception) {
            }
        }
        providerList = AppUtils.providerList.toMutableList()
        // Move recently used providers to the top, most recent first
        if (!lastUseProviderList.isEmpty()) {
            val tmpList: MutableList<Provider> = ArrayList()
            // Walks the ids newest first. For example, stored [3, 7] on list [1, 3, 5, 7] gives
            // [7, 3] and then [7, 3, 1, 5]. Ids with no matching provider are skipped.
            lastUseProviderList.asReversed().forEach {
                providerList.find { provider -> provider.id == it }?.let { p ->
                    providerList.remove(p)
                    tmpList.add(p)
                }
            }
            tmpList += providerList
            providerList = tmpList
        }
        listAdapter.setList(providerList)
        binding.listProvider.setAdapter(listAdapter)
        binding.listProvider.onItemClickListener = this
        // Passes -1 when no provider is selected.
        listAdapter.setSelectProviderId(AppUtils.selectProvider?.id ?: -1)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // position indexes providerList, the same list the adapter shows.
        val provider: Provider = providerList[position]
        val intent = Intent()
        intent.putExtra("selectProviderId", provider.id)
        setResult(RESULT_FIRST_USER, intent)
        finish()
        // Removing first keeps the id unique, and appending makes it the newest.
        lastUseProviderList.remove(provider.id)
        lastUseProviderList.add(provider.id)
        val listStringData = ConUtils.gson.toJson(lastUseProviderList)
        appUtils.putPreferencesString(lastUseKey, listStringData)
    }

}
