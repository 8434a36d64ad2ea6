/*
 * Turns each JSON answer of the token login protocol into stored tokens, a retry, a return to
 * login, an error toast or a call to the subclass's response. onResponse reads accessCode, saves
 * an issued ajwt and rjwt for their contract through AccountDao, and resends the same request with
 * the stored rjwt when the access token has expired. The fields set by the caller and the retry
 * counter stay on the instance, because the retry passes this same object as its listener.
 */
package ru.seltevo.myprovider.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import com.android.volley.Response
import org.json.JSONObject
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.activity.LoginActivity
import ru.seltevo.myprovider.dao.AccountDao

/**
 * Codes 0 to 9 count as allowed access and 10 to 19 as token problems. Codes 20 and above are
 * errors that are only shown; see isCodeAccessValid and isCodeErrorMessage.
 */
const val CODE_OK = 0

//все токены валидные, доступ разрешен
const val CODE_ISSUED = 1

//выданы новые токены, старый rjwt был отклонен (можно начинать использовать коллекцию выданных ajwt и rjwt)
const val CODE_ISSUED_AND_REJECTED_OTHERS = 2

//все rjwt были отклонены, выданы новые токены
const val CODE_TOKENS_REFRESHED = 3

//пользователь отказался от всех ранее выданных токенов
const val CODE_REFRESH_TOKEN_USER_DISCARD = 4

//невалидный ajwt, требуется обновление
const val CODE_ACCESS_TOKEN_EXPIRED = 10

//не коректный ajwt, требуется авторизация
const val CODE_ACCESS_TOKEN_INCORRECT = 11

//истек срок использования rjwt, требуется авторизация
const val CODE_REFRESH_TOKEN_EXPIRED = 12

//неверный rjwt, требуется авторизация
const val CODE_REFRESH_TOKEN_INCORRECT = 13

//превышено число устройств для работы
const val CODE_REFRESH_TOKEN_REJECTED = 14

// Отсутствуют параметры авторизации (lgn и psw)
const val CODE_NO_ACCESS_DATA = 20

// Неверный логин и/или пароль
const val CODE_LOGIN_INCORRECT = 21

// Модуль для работы по протоколу JWT не установлен
const val CODE_MODULE_NOT_SET = 22

abstract class BaseResponse(val context: Context?, val action: String) : Response.Listener<JSONObject> {

    var activity: Activity? = null
        private set
    var progressBar: ProgressBar? = null
        private set

    /**
     * Starts at 0 and is overwritten from each issued rjwt. The access-expired branch uses this
     * value to look up the stored rjwt and to delete tokens.
     */
    var contractId: Int = 0

    /**
     * Must be assigned before an access-expired answer arrives. Otherwise writing rjwt into it
     * throws, and the catch in onResponse shows a toast instead.
     */
    lateinit var requestParams: MutableMap<String, String>
    var errorListener: Response.ErrorListener? = null
    var fileData: List<Attach>? = null

    /**
     * Never reset, so the retry limit covers this instance's whole life.
     */
    private var countAttempt = 0


    /**
     * Only an Activity context gets a visible progress bar. With any other or a null context,
     * returnToLoginPage also does nothing.
     */
    init {
        if (context is Activity) {
            activity = context
            progressBar = activity?.findViewById<ProgressBar>(R.id.progress_bar)
            progressBar?.visibility = View.VISIBLE
        }
    }

    override fun onResponse(responseJson: JSONObject) {
        try {
            // Done before any branch, so the screen is released even when only an error follows.
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            progressBar?.visibility = View.INVISIBLE

            // A missing accessCode becomes -1, which is neither an allowed code nor an error code.
            // It therefore ends in the else branch, where the stored tokens are deleted and login
            // opens.
            val accessCode = responseJson.optInt("accessCode", -1)
            Utils.log("ACCESS_CODE $accessCode")

            // Codes 20 and above keep the stored tokens. Because of this return, the else branch
            // never meets them.
            if (isCodeErrorMessage(accessCode)) {
                showErrorMessage(messageByCode(accessCode))
                return
            }

            val dao = AccountDao(context, AppUtils.selectProvider!!.id)
            val errorMessage = responseJson.optString("error")
            when (accessCode) {
                CODE_ISSUED,
                CODE_ISSUED_AND_REJECTED_OTHERS, CODE_TOKENS_REFRESHED -> {
                    val ajwt = responseJson.optString("ajwt")
                    val rjwt = responseJson.optString("rjwt")
                    // Tokens are saved only when both are non-blank, and a contract id below 1
                    // stops processing.
                    if (Utils.notBlankString(ajwt) && Utils.notBlankString(rjwt)) {
                        contractId = AccountData.getContractIdFromRjwt(rjwt)
                        if (contractId < 1) {
                            showErrorMessage("Ошибка. Код договора не известен!")
                            return
                        }
                        val accountData = dao.getByContractId(contractId)
                        if (accountData == null) {
                            dao.add(AccountData(AppUtils.selectProvider!!.id, contractId, ajwt, rjwt))
                        } else {
                            accountData.ajwt = ajwt
                            accountData.rjwt = rjwt
                            dao.update(accountData)
                        }
                    }
                    if (accessCode == CODE_ISSUED_AND_REJECTED_OTHERS) {
                        showErrorMessage(messageByCode(CODE_ISSUED_AND_REJECTED_OTHERS))
                    }
                }
                // Trace: on the first expiry countAttempt is 0, so it retries and becomes 1. On
                // the second it is 1, so it retries and becomes 2. On the third, 2 > 1, so it
                // deletes the tokens and opens login.
                CODE_ACCESS_TOKEN_EXPIRED -> {
                    //не более двух повторных запросов с rjwt
                    if (countAttempt > 1) {
                        showErrorMessage("Ошибка. Не удалось запросить новую авторизацию.")
                        dao.deleteTokenData(contractId)
                        returnToLoginPage()
                        return
                    }

                    val accountData = dao.getByContractId(contractId)
                    if (accountData == null || Utils.isBlankString(accountData.rjwt)) {
                        showErrorMessage("Ошибка. Не обнаружены данные для доступа! ")
                        dao.deleteTokenData(contractId)
                        returnToLoginPage()
                        return
                    }

                    // The repeated request reuses the original parameters, the caller's error
                    // listener and the attachments, with rjwt added.
                    requestParams["rjwt"] = accountData.rjwt

                    countAttempt++

                    ConUtils.httpRequest(
                            contractId, requestParams, this
                            , false
                            , errorListener, fileData)
                    // The answer of the repeated request is the one handed to the screen.
                    return
                }

                else -> {
                    // Reached for codes 11 to 14 and for unknown codes. For example, 13 deletes
                    // the tokens, opens login and shows the incorrect-token text, while 0 and 4
                    // pass through.
                    if (!isCodeAccessValid(accessCode)) {
                        if (!isCodeErrorMessage(accessCode)) {
                            dao.deleteTokenData(contractId)
                        }
                        returnToLoginPage()

                        val message = if (Utils.isBlankString(messageByCode(accessCode)))
                            errorMessage else messageByCode(accessCode)
                        showErrorMessage(message)
                        return
                    }
                }
            }
            // Even with an allowed code, non-blank error text replaces the call to response.
            if (Utils.notBlankString(errorMessage)) {
                showErrorMessage(errorMessage)
                return
            }
            //пробуем получить вложенный JSON с именем action
            val actionJson = responseJson.optJSONObject(action)
            // Without an object under the action key, the whole answer goes to response.
            if (actionJson != null) {
                response(actionJson)
            } else {
                response(responseJson)
            }

        } catch (e: Exception) {
            Utils.showErrorToast("Ошибка обработки данных." + e.message, context)
            e.printStackTrace()
        }

    }

    /**Возвращает на страницу авторизации.*/
    private fun returnToLoginPage() {
        // An open LoginActivity is just recreated. Any other screen is finished and LoginActivity
        // starts with NEW_TASK and CLEAR_TASK, so the old back stack is gone.
        activity?.let {
            if (it is LoginActivity) {
                it.recreate()// обновляем страницу
                return
            }
            it.finish()
            //после logout вернемся на стартовый экран
            val startMain = Intent(it, LoginActivity::class.java)
            startMain.addCategory(Intent.CATEGORY_HOME)
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            it.startActivity(startMain)
        }
    }

    /**
     * Null means there is no fixed text, and the else branch in onResponse then falls back to the
     * server's error string.
     */
    private fun messageByCode(code: Int): String? {
        return when (code) {
            CODE_ISSUED_AND_REJECTED_OTHERS ->
                "Внимание, кол-во устройств с доступом было превышено! Произведен выход с остальных устройств"
            CODE_REFRESH_TOKEN_REJECTED ->
                "Внимание. Авторизация была отозвана, кол-во устройств было привышено либо учетные данные были скомпрометированы."
            CODE_REFRESH_TOKEN_EXPIRED ->
                "Вы давно не заходили, пройдите авторизацию вновь"
            CODE_REFRESH_TOKEN_INCORRECT, CODE_ACCESS_TOKEN_INCORRECT->
                "Ошибка. Не корректный токен, пройдите авторизацию вновь"

            CODE_NO_ACCESS_DATA -> "Нет данных для доступа"
            CODE_LOGIN_INCORRECT -> "Не верный логин и/или пароль"
            CODE_MODULE_NOT_SET -> getMessageByIdResource(R.string.error_no_entry)
            else -> null
        }
    }

    abstract fun response(response: JSONObject)

    private fun getMessageByIdResource(idResource: Int): String? {
        return context?.resources?.getString(idResource)
    }

    private fun showErrorMessage(message: String?) {
        if (context != null && Utils.notBlankString(message)) {
            Utils.showErrorToast(message, context)
        }
    }

    private fun isCodeAccessValid(code: Int): Boolean {
        return code in 0..9
    }

    private fun isCodeErrorMessage(code: Int): Boolean {
        return code > 19
    }

}
