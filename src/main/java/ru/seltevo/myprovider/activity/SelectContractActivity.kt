/*
 * Lists the saved accounts of one provider and lets the user pick one, add one by signing in, or
 * swipe one away to remove it. The intent's provider id selects both the AccountDao and the
 * Provider from AppUtils.providerMap. Picking a row or a successful sign-in stores the contract id
 * in preferences under "lastContractId_" plus the provider id, then finishes. A swiped row is
 * deleted once its snackbar is dismissed, and a deauthorize request follows when its token is
 * valid. Both network calls first point AppUtils.selectProvider at this screen's provider.
 */
package ru.seltevo.myprovider.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.ContractData
import ru.seltevo.myprovider.beans.Provider
import ru.seltevo.myprovider.dao.AccountDao
import ru.seltevo.myprovider.utils.AccountData
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.utils.initDivider
import ru.seltevo.myprovider.viewBeans.BaseListAdapter
import ru.seltevo.myprovider.viewBeans.SimpleCallbackOnLeftSwipeForRemove
import ru.seltevo.myprovider.viewBeans.listBeans.ContractListAdapter

/**
 * Acts as the swipe helper's dismissal callback, so removal of a swiped account happens in
 * snackbarDismissed rather than at swipe time.
 */
class SelectContractActivity : AppCompatActivity(), SimpleCallbackOnLeftSwipeForRemove.OnSnackbarDismissedCallback<AccountData> {

    lateinit var accountDao: AccountDao
    lateinit var appUtils : AppUtils
    private var recyclerView: RecyclerView? = null
    private var adapter: ContractListAdapter? = null
    private var  provider: Provider? = null
    /**
     * Contract id passed in as "selectContractId", -1 when absent; a removed account with this id
     * also clears the stored last contract.
     */
    private var selectContractId = 0
    private lateinit var  simpleCallback :SimpleCallbackOnLeftSwipeForRemove<AccountData>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_contract)
        val button = findViewById<FloatingActionButton>(R.id.addContractButton)
        val providerId = intent.getIntExtra("providerId", -1)
        accountDao = AccountDao(applicationContext, providerId)
        appUtils = AppUtils(applicationContext)
        provider = AppUtils.providerMap[providerId]
        // Returning here skips the list, the swipe handler and the back-press callback, so the
        // screen stays open without them.
        if (provider == null){
            Utils.showErrorToast("Не выбран провайдер", this)
            return
        }
        title = "Договора "+provider!!.title!!

        button.setOnClickListener {showAlertAdd()}

        val view = findViewById<View>(R.id.listContract)
        if (view is RecyclerView) {
            recyclerView = view
            recyclerView?.initDivider(this)
            selectContractId = intent.getIntExtra("selectContractId", -1)
            // The adapter reads accountDao.list and also receives the passed-in selected contract
            // id.
            adapter = ContractListAdapter(accountDao.list, selectContractId)
            recyclerView!!.adapter = adapter
            adapter!!.setOnItemClickEvent(itemClickEvent)
        }

        // Left swipes on recyclerView go through this callback, which reports each dismissed
        // removal back to this activity.
        simpleCallback =
            SimpleCallbackOnLeftSwipeForRemove(this.adapter, " Учетные данные удалены!", this@SelectContractActivity)
        ItemTouchHelper(simpleCallback).attachToRecyclerView(recyclerView)

        // Back presses go to the swipe callback first, then leave the screen as the default handling does.
        onBackPressedDispatcher.addCallback(this) { // Handle the back button event
            simpleCallback.onBackPressed()
            // Disabling this callback before dispatching again lets the default back handling
            // close the screen; left enabled, the dispatcher would call this same callback again.
            isEnabled = false
            onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun showAlertAdd(){
        run {
            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.dialog_new_contract, null)
            val buttonAdd = view.findViewById<Button>(R.id.buttonAddNewContract)
            val loginEditText = view.findViewById<EditText>(R.id.editTextLogin)
            val imageViewLogoProvider = view.findViewById<ImageView>(R.id.imageViewLogoProvider)
            // return@run leaves only the run block, so no dialog appears when a view is missing or
            // no provider is set.
            if (buttonAdd == null || loginEditText == null || provider == null) return@run

            // The provider logo is loaded only when the provider has an image name; otherwise the
            // dialog shows its layout default.
            if (Utils.notBlankString(provider!!.imageName))
                Glide.with(this)
                    .load("https://push-service.example/providerImages/${provider!!.imageName}")
                    .into(imageViewLogoProvider)

            val alert = AlertDialog.Builder(this).setView(view).create()
            // Asking for a visible soft input, together with the later focus on the login field,
            // opens the keyboard with the dialog.
            if (alert.window != null) alert.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            alert.show()

            buttonAdd.setOnClickListener { addAccount(view, alert, buttonAdd, loginEditText) }
            loginEditText.requestFocus()
        }

    }

    private fun addAccount(dialogView: View, alert: AlertDialog, buttonAdd: Button, loginEditText: EditText){
        val passwordEditText = dialogView.findViewById<EditText>(R.id.editTextPassword)
        // The predicate it <= ' ' strips spaces and control characters from both ends, so "
        // abc\n" becomes "abc".
        val login = loginEditText.text.toString().trim { it <= ' ' }
        val password = passwordEditText.text.toString().trim { it <= ' ' }
        if (Utils.isBlankString(login)) {
            loginEditText.requestFocus()
            loginEditText.error = "Не введен логин/договор"
            return
        }
        if (Utils.isBlankString(password)) {
            passwordEditText.requestFocus()
            passwordEditText.error = "Не введен пароль"
            return
        }
        var accountData = accountDao.getByContractTitle(login)

        // contractId of a saved account whose contract title equals the typed login, or -1 when
        // there is none; it is the first argument of the sign-in request.
        val existingContractId = accountData?.contractId?:-1

        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden before the request so it does not stay over the screen after the
        // dialog closes.
        imm.hideSoftInputFromWindow(dialogView.windowToken, 0)

        val reqParams: MutableMap<String, String> = HashMap()
        reqParams["login"] = login
        reqParams["pswd"] = password

        val resp: BaseResponse = object : BaseResponse(this@SelectContractActivity, "mainTree") {
            override fun response(response: JSONObject) {
                val contractData = ContractData(response)
                // A reply counts as a success only with a positive id and a non-null title;
                // otherwise the dialog stays open, the button is marked with an error and a toast
                // is shown.
                if (contractData.id > 0 && contractData.title != null) {
                    AppUtils.contractData = contractData
                    // selectProvider was set to this screen's provider just before the request, so
                    // the preference key matches the one used by row clicks.
                    val selectProvider = AppUtils.selectProvider!!
                    appUtils.putPreferencesInt("lastContractId_" + selectProvider.id, contractData.id)
                    val data = accountDao.getByContractId(contractData.id)
                    // Only a record already stored under the returned id is touched, and only when
                    // the server's title differs from the saved one.
                    if (data != null) {
                        if (contractData.title != data.contractTitle) {
                            data.contractTitle = contractData.title
                            accountDao.update(data)
                        }
                    }
                    alert.dismiss()

                    val returnIntent = Intent()
                    returnIntent.putExtra("lastContractId_", contractData.id)
                    // RESULT_FIRST_USER carries the new contract id under "lastContractId_".
                    setResult(RESULT_FIRST_USER, returnIntent)
                    finish()
                } else {
                    // An empty error string still sets the button's error indicator.
                    buttonAdd.error = ""
                    Utils.showErrorToast("От сервера не получены обязательные параметры", applicationContext)
                }
            }
        }
        // The sign-in goes to this screen's provider, so the global selected provider is pointed at
        // it first, as for a removal.
        if (AppUtils.selectProvider == null || provider != AppUtils.selectProvider) AppUtils.selectProvider = provider
        ConUtils.httpRequest(existingContractId, reqParams, resp, true, null)
    }

    private val itemClickEvent = object: BaseListAdapter.OnItemClickEvent<AccountData>{
        override fun onItemClick(view: View?, position: Int, item: AccountData) {
            // A row click saves the chosen contract and finishes without setting a result.
            appUtils.putPreferencesInt("lastContractId_" + provider!!.id, item.contractId)
            finish()
        }

    }

    override fun snackbarDismissed(snackbar: Snackbar?, event: Int, item: AccountData, deletedPosition: Int) {
        // Removing the account that was passed in as selected resets the stored last contract to
        // -1.
        if (selectContractId == item.contractId) appUtils.putPreferencesInt("lastContractId_" + provider!!.id, -1)
        accountDao.deleteById(item.id)

        // Only accounts with a valid token are deauthorized; the request carries rjwt, the stored
        // push token id and, when not blank, the push token.
        if (item.isValidJwt){
            val rParams = HashMap<String,String>()
            rParams["rjwt"] = item.rjwt
            rParams["pushTokenId"] = appUtils.getPreferencesInt("pushTokenId").toString()
            val pushToken = appUtils.getPreferencesString("pushToken")
            if (Utils.notBlankString(pushToken)) rParams["pushToken"] = pushToken!!

            // The deauthorize reply is ignored; the local record is already deleted either way.
            val response =  object : BaseResponse(this@SelectContractActivity, "tokenDeauthorize") {
                override fun response(response: JSONObject) {

                }
            }
            if (AppUtils.selectProvider == null || provider != AppUtils.selectProvider) AppUtils.selectProvider = provider
            ConUtils.httpRequest(rParams, response)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home button goes through onBackPressed, which runs the registered back
        // callback when it is present.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
