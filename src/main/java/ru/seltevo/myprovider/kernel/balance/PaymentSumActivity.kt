/*
 * Collects a payment amount for a payment method received as JSON, validates it and starts the
 * payment. onCreate restores the PaymentMethod, and the button listener checks the amount against
 * zero and the method's minSum and maxSum. The sberdeeplink module then opens a link from the
 * method's params directly. Every other module sends a doPayment request with the module, id and
 * amount, and forwards the server's URLs to PayWebActivity, which is started for result. When that
 * returns RESULT_OK, this screen also sets RESULT_OK and closes, passing the success back to its
 * own caller.
 */
package ru.seltevo.myprovider.kernel.balance

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.math.BigDecimal
import ru.seltevo.myprovider.activity.BaseCompactActivity
import ru.seltevo.myprovider.beans.PaymentMethod
import ru.seltevo.myprovider.beans.PaymentModuleEnum
import ru.seltevo.myprovider.databinding.ActivityPaymentSumBinding
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.utils.hideKeyboard
import ru.seltevo.myprovider.utils.isBlank
import ru.seltevo.myprovider.utils.notBlank

class PaymentSumActivity : BaseCompactActivity() {
    private val binding by lazy { ActivityPaymentSumBinding.inflate(layoutInflater) }
    private val buttonToPay: Button by lazy { binding.buttonToPay }
    private val paymentSumText: EditText by lazy { binding.paymentSumText }

    /**
     * Stays null when the extra is absent or blank, and a tap on the button then does nothing.
     */
    private var paymentMethod: PaymentMethod? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setup()
        val paymentMethodJson = intent.getStringExtra("paymentMethod")
        if (notBlank(paymentMethodJson))
            // The anonymous TypeToken subclass gives Gson PaymentMethod as the target type.
            paymentMethod = GsonBuilder().create().fromJson(paymentMethodJson, object :
                TypeToken<PaymentMethod>() {}.type)
    }

    private fun setup() {
        addBackNavigationArrow()
        supportActionBar?.title = AppUtils.contractData?.title
        buttonToPay.setOnClickListener(paymentActionListener)
        // The hint shows zero followed by the ruble sign.
        paymentSumText.hint = "0 \u20bd"
    }

    /**
     * Property initializers run at construction, before onCreate, so setup can attach this
     * listener.
     */
    private val paymentActionListener = View.OnClickListener { _ ->

        val paymentMethod = paymentMethod ?: return@OnClickListener

        val sum = binding.paymentSumText.text.toString()
        // Empty input gets its own message; any other text goes on to parsing.
        if (sum.isEmpty()) {
            paymentSumText.error = "Введите сумму!"
            return@OnClickListener
        }
        val amount = Utils.parseBigDecimal(sum, BigDecimal.ZERO)
        // Zero and negative results are rejected before the method's own limits are checked.
        if (amount <= BigDecimal.ZERO) {
            paymentSumText.error = "Некорректная сумма!"
            return@OnClickListener
        }
        // Both limits are inclusive: with minSum 10, 9.99 is rejected and 10 is accepted.
        if (amount < paymentMethod.minSum) {
            paymentSumText.error = "Сумма не менее ${paymentMethod.minSum} \u20bd!"
            return@OnClickListener
        }
        if (amount > paymentMethod.maxSum) {
            paymentSumText.error = "Сумма не более ${paymentMethod.maxSum} \u20bd!"
            return@OnClickListener
        }
        hideKeyboard()
        // sberdeeplink
        if (paymentMethod.module == PaymentModuleEnum.sberdeeplink) {
            // For this module the payment URL comes from the method's params under "link", with no
            // server request.
            val link = paymentMethod.params["link"] as String?
            if (link.isNullOrBlank()) {
                Utils.showErrorToast("Нет ссылки", applicationContext)
                return@OnClickListener
            }
            // This screen closes without setting a result before the external app is opened.
            onBackPressed()
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
            return@OnClickListener
        }
        // other
        val parameters = mutableMapOf(
            "module" to paymentMethod.module.name,
            "module_id" to paymentMethod.id.toString(),
            "amount" to amount.toString()
        )

        // The "doPayment" label and the parameter map go to ConUtils.httpRequest, and response
        // receives the JSON reply.
        ConUtils.httpRequest(parameters, object : BaseResponse(this, "doPayment") {
            override fun response(response: JSONObject) {
                Utils.log(response.toString())
                // urlRedirect is read first and redirectUrl is the fallback; if both are absent,
                // optString gives "" and the blank check stops the payment.
                val urlRedirect = response.optString("urlRedirect", response.optString("redirectUrl"))
                val urlSuccess = response.optString("urlSuccess", response.optString("successUrl"))
                // The failure URL is optional; if it is absent, "" is passed on.
                val urlFailure = response.optString("urlFailure")
                if (isBlank(urlRedirect) || isBlank(urlSuccess)) {
                    Utils.showErrorToast("Не поступили необходимые данные для инициализации платежа", context)
                    return
                }
                val myIntent = Intent(context, PayWebActivity::class.java).apply {
                    // The module enum is cast to Parcelable so that PayWebActivity can read it
                    // back with getParcelableExtra.
                    putExtra("paymentMethod", paymentMethod.module as Parcelable)
                    putExtra("urlRedirect", urlRedirect)
                    putExtra("urlSuccess", urlSuccess)
                    putExtra("urlFailure", urlFailure)
                }
                // The request code must match the check in onActivityResult.
                startActivityForResult(myIntent, PAYMENT_CODE)
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful PayWebActivity closes this screen. A cancelled or back-pressed payment
        // leaves it open so the user can try again.
        if(requestCode==PAYMENT_CODE&&resultCode==RESULT_OK){
            setResult(RESULT_OK)
            onBackPressed()
        }

    }

}
