/*
 * Runs the login screen. It reads the selected provider from preferences, picks which saved
 * account to offer, and logs in either with a stored account whose JWT is still valid or with a
 * typed login and password. onCreate calls init, which reads push extras and may store the push
 * provider before initUserData resolves the account and initUIData lays out the screen. Results
 * from the provider and contract pickers run initUserData again. loginAction sends the request
 * through ConUtils; on a usable reply it fills shared AppUtils state and per-provider preferences,
 * then starts NavigationSlideActivity in a new task.
 */
package ru.seltevo.myprovider.activity

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.ContractData
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.beans.Provider
import ru.seltevo.myprovider.dao.AccountDao
import ru.seltevo.myprovider.databinding.ActivityLoginBinding
import ru.seltevo.myprovider.utils.AccountData
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * Both push ids are -1 when the extra is absent; pushContractId is used once by initUserData
     * and then set to 0.
     */
    private var pushProviderId: Int = 0
    private var pushContractId: Int = 0
    /**
     * Set only when the push names a known provider; loginAction forwards it to
     * NavigationSlideActivity.
     */
    var pushData: String? = null
    var account: AccountData? = null
    var appUtils: AppUtils? = null
    var hasNotificationPermissionGranted: Boolean = false

    /**
     * On denial on API 33+, a rationale dialog is shown if the system still allows asking again;
     * otherwise the user is sent toward app settings.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        hasNotificationPermissionGranted = isGranted
        if (!isGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    showNotificationPermissionRationale()
                } else {
                    showSettingDialog()
                }
            }
        } else {
            Toast.makeText(
                applicationContext,
                "notification permission granted",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Alpha runs from 0 to 255, so 64 gives about 25% opacity and 150 about 59%.
        binding.buttonChangeProvider.background?.setAlpha(64)
        binding.buttonLogin.background?.setAlpha(150)
        binding.selectContractButton.background?.setAlpha(150)
        // Must be assigned before init, because init and initUserData dereference appUtils with
        // !!.
        appUtils = AppUtils(applicationContext)
        title = ""
        init()
    }

    // if this activity started by push message, then data is exists, and login is automatic
    private fun init() {
        AppUtils.loadProvidersIfNeeded(this)
        pushProviderId = intent.getIntExtra("pushProviderId", -1)
        pushContractId = intent.getIntExtra("pushContractId", -1)
        // The provider list was loaded just above, so an unknown push provider id leaves the
        // previously saved selection in place.
        if (pushProviderId > 0 && AppUtils.getProvider(pushProviderId) != null) {
            appUtils!!.putPreferencesInt("selectProviderId", pushProviderId)
            pushData = intent.getStringExtra("pushData")
        }
        initUserData()

        binding.editTextPassword.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) loginAction()
            // Returning false lets the editor go on with its default handling of the action.
            false
        }

        binding.buttonLogin.setOnClickListener { loginAction() }

        binding.buttonChangeProvider.setOnClickListener {
            // Request code 1 is matched in onActivityResult to read the chosen provider.
            startActivityForResult(
                Intent(applicationContext, SelectProviderActivity::class.java),
                1
            )
        }

        // Shared by both contract buttons; it does nothing until a provider is selected, and
        // passes the current account's contract id when there is one.
        val onClickListener = View.OnClickListener {
            if (AppUtils.selectProvider != null) {
                val intent = Intent(baseContext, SelectContractActivity::class.java)
                intent.putExtra("providerId", AppUtils.selectProvider!!.id)
                if (account != null) intent.putExtra("selectContractId", account!!.contractId)
                startActivityForResult(intent, 2)
            }
        }

        binding.selectContractButton.setOnClickListener(onClickListener)
        binding.buttonOtherContracts.setOnClickListener(onClickListener)

        // Any positive push provider id triggers an immediate login attempt, with no tap needed.
        if (pushProviderId > 0) loginAction()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_FIRST_USER means a provider was chosen, and the returned intent then carries
        // selectProviderId.
        if (requestCode == 1 && resultCode == RESULT_FIRST_USER) {
            val provider = AppUtils.getProvider(data!!.getIntExtra("selectProviderId", -1))
            if (provider != null) {
                // The choice is persisted first because initUserData reads the provider back from
                // preferences, not from this intent.
                appUtils!!.putPreferencesInt("selectProviderId", provider.id)
                initUserData()
            }
        } else if (requestCode == 2 && AppUtils.selectProvider != null) {
            initUserData()
        }
    }

    private fun initUserData() {
        // Cleared first, so that with no provider the account stays null and loginAction falls
        // back to typed credentials.
        account = null
        val selectProviderId = appUtils!!.getPreferencesInt("selectProviderId")
        val provider = AppUtils.getProvider(selectProviderId)
        if (provider != null) {
            AppUtils.selectProvider = provider
            val lastContractId =
                appUtils!!.getPreferencesInt("lastContractId_" + provider.id)

            val accountDao = AccountDao(applicationContext, provider.id)
            // Lookup order is the push contract, then the last contract used with this provider,
            // then the first saved account with a valid JWT, and otherwise the first saved
            // account. For example, a list of [A invalid, B valid] gives B, and [A invalid, C
            // invalid] gives A.
            account = accountDao.getByContractId(pushContractId)
            if (pushContractId > 0 && account == null) {
                Utils.showErrorToast(
                    "У вас нет сохраненных учетных данных договора, код которого вы получили в пуш-уведомлении!",
                    applicationContext
                )
            }
            // Zeroed so that later runs after picker results neither repeat the push lookup nor
            // show its error toast again.
            pushContractId = 0
            if (account == null) account = accountDao.getByContractId(lastContractId)
            if (account == null) {
                for (item in accountDao.list) {
                    if (account == null) account = item
                    if (item.isValidJwt) {
                        account = item
                        break
                    }
                }
            } else if (!account!!.isValidJwt) {
                binding.editTextPassword.error = "Пройдите авторизацию вновь"
            }
            initUIData(provider)
        } else {
            // With no provider, only the login and password fields are offered.
            binding.layoutNewLoginPwd.visibility = View.VISIBLE
            binding.selectContractButton.visibility = View.GONE
            binding.buttonOtherContracts.visibility = View.GONE
        }
    }

    private fun initUIData(provider: Provider) {
        binding.buttonChangeProvider.text = provider.title
        // Starts from the credentials layout and default button color; the account checks below
        // switch it to the contract layout when a valid JWT exists.
        binding.layoutNewLoginPwd.visibility = View.VISIBLE
        binding.selectContractButton.visibility = View.GONE
        binding.buttonOtherContracts.visibility = View.GONE
        binding.buttonLogin.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.colorLoginButton
            )
        )
        // The demo provider always gets fixed credentials filled in, whatever account was found.
        if (provider.id == AppUtils.DEMO_SERVER_ID) {
            binding.editTextLogin.setText("test")
            binding.editTextPassword.setText("12345")
        } else {
            binding.editTextLogin.setText(if (account != null) account!!.contractTitle else "")
            binding.editTextPassword.setText("")
        }
        if (account != null) {
            // A valid JWT hides the credential fields and shows the contract button, and
            // loginAction then logs in by contract id. An invalid one keeps the fields and also
            // shows the other-contracts button.
            if (account!!.isValidJwt) {
                binding.buttonLogin.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.colorLoginButtonAccept
                    )
                )
                binding.layoutNewLoginPwd.visibility = View.GONE
                binding.selectContractButton.visibility = View.VISIBLE
                binding.selectContractButton.text = account!!.contractTitle
            } else {
                binding.buttonOtherContracts.visibility = View.VISIBLE
            }
        }
        // clear notifications from notification center
        val notificationMan =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
        notificationMan?.cancelAll()
    }

    private fun loginAction() {
        val selectProvider = AppUtils.selectProvider
        if (selectProvider == null) {
            binding.buttonChangeProvider.error = ""
            Utils.showErrorToast("Не выбран провайдер", applicationContext)
            return
        }
        val map = HashMap<String, String>()
        // -1 together with the login and password map means a typed login; otherwise the stored
        // contract id is sent with an empty map.
        var contractId = -1
        if (account != null && account!!.isValidJwt) {
            contractId = account!!.contractId
        } else {
            // Trimming every char up to ' ' strips spaces and control characters from both ends,
            // as String.trim does.
            val login = binding.editTextLogin.text.toString().trim { it <= ' ' }
            val password = binding.editTextPassword.text.toString().trim { it <= ' ' }
            if (Utils.isBlankString(login)) {
                binding.editTextLogin.error = "Не введен логин/договор"
                return
            } else if (Utils.isBlankString(password)) {
                binding.editTextPassword.error = "Не введен пароль"
                return
            }
            map["login"] = login
            map["pswd"] = password
        }
        // Hides the soft keyboard before the request so it does not cover any feedback.
        val currentFocus: View? = window.currentFocus
        if (currentFocus != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }

        ConUtils.httpRequest(
            contractId,
            map,
            object : BaseResponse(this@LoginActivity, "mainTree") {
                override fun response(response: JSONObject) {
                    val contractData = ContractData(response)
                    // The reply is rejected when the contract id is not positive or the title is
                    // missing, and an error mark is shown on the provider button.
                    if (contractData.id <= 0 || contractData.title == null) {
                        binding.buttonChangeProvider.error = ""
                        Utils.showErrorToast(
                            "От сервера не получены обязательные параметры",
                            applicationContext
                        )
                    } else {
                        AppUtils.setContractData(contractData)
                        // Stored per provider, so the next initUserData for this provider selects
                        // this contract first.
                        appUtils!!.putPreferencesInt(
                            "lastContractId_" + AppUtils.selectProvider!!.id,
                            contractData.id
                        )
                        val accountDao =
                            AccountDao(applicationContext, AppUtils.selectProvider!!.id)
                        // Only an account already saved for this provider is touched, and it is
                        // written back only when the server's title differs.
                        account = accountDao.getByContractId(contractData.id)
                        if (account != null) {
                            if (contractData.title != account!!.contractTitle) {
                                account!!.contractTitle = contractData.title
                                accountDao.update(account!!)
                            }
                        }
                        // The hierarchy holds the main contract followed by its sub-contracts. For
                        // example, contract 5 with subs 7 and 9 gives [5, 7, 9].
                        AppUtils.contractHierarchy = ArrayList(
                            listOf(
                                IdTitle(contractData.id, contractData.title)
                            )
                        )
                        AppUtils.contractHierarchy.addAll(contractData.subContracts)
                        // Tells the user that dependent contracts can be switched to from the
                        // super contract without a separate login.
                        if (contractData.isSub) {
                            val msg =
                                "Вы можете переключаться на зависимые договора из супер договора! " +
                                        "Нет необходимости заходить отдельно."
                            Utils.showToast(msg, applicationContext, "Внимание!")
                        }
                        // Set before the start so NavigationSlideActivity treats its next creation
                        // as the first one.
                        NavigationSlideActivity.IS_FIRST_CREATE = true
                        val intent = Intent(applicationContext, NavigationSlideActivity::class.java)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        // NEW_TASK together with CLEAR_TASK drops this login screen from the back
                        // stack, so Back does not return to it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        if (Utils.notBlankString(pushData)) intent.putExtra(
                            "pushData",
                            pushData
                        )
                        startActivity(intent)
                    }
                }
            },
            true,
            null
        )
    }

    private fun showNotificationPermissionRationale() {

        // Ok asks for the permission again on API 33+, and its result goes back through the same
        // launcher callback; Cancel only closes the dialog.
        MaterialAlertDialogBuilder(this, com.google.android.material.R.style.MaterialAlertDialog_Material3)
            .setTitle("Alert")
            .setMessage("Notification permission is required, to show notification")
            .setPositiveButton("Ok") { dialog, which ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    private fun showSettingDialog() {
        MaterialAlertDialogBuilder(this, com.google.android.material.R.style.MaterialAlertDialog_Material3)
            .setTitle("Notification Permission")
            .setMessage("Notification permission is required, Please allow notification permission from setting")
            .setPositiveButton("Ok") { dialog, which ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // A package: URI points the settings action at this app's own details page, where
                // notifications can be enabled.
                val uri = Uri.parse("package:$packageName")
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
