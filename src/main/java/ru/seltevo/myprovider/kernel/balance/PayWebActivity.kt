/*
 * Shows a payment page in a WebView and watches each navigation to decide when the payment has
 * finished. onCreate reads the redirect, success and failure URLs and the payment module from the
 * intent, and stops early if any required value is missing. Otherwise it installs a WebViewClient
 * that checks every navigation against those URLs and the provider host. Reaching the success URL,
 * reaching the provider's own host under the moneta module, or opening a banking-app deeplink
 * calls returnBack. returnBack sets RESULT_OK and leaves through the back dispatcher.
 */
package ru.seltevo.myprovider.kernel.balance

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.net.URL
import ru.seltevo.myprovider.activity.BaseCompactActivity
import ru.seltevo.myprovider.beans.PaymentModuleEnum
import ru.seltevo.myprovider.databinding.ActivityPayWebBinding
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.utils.emptyIfNull

class PayWebActivity : BaseCompactActivity() {
    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding: ActivityPayWebBinding by lazy { ActivityPayWebBinding.inflate(layoutInflater) }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        val paymentWeb: WebView = binding.paymentWeb
        // JavaScript and DOM storage are on for the payment page, while file and content URI
        // access stay off.
        paymentWeb.settings.javaScriptEnabled = true
        // This plain client keeps links inside the WebView until it is replaced below; after an
        // early return nothing is ever loaded.
        paymentWeb.webViewClient = WebViewClient()
        paymentWeb.settings.loadWithOverviewMode = true
        paymentWeb.settings.useWideViewPort = true
        paymentWeb.settings.allowFileAccess = false
        paymentWeb.settings.allowContentAccess = false
        paymentWeb.settings.domStorageEnabled = true

        val urlRedirect : String = emptyIfNull(intent.getStringExtra("urlRedirect"))
        val urlSuccess : String = emptyIfNull(intent.getStringExtra("urlSuccess"))
        val urlFailure : String? = intent.getStringExtra("urlFailure")

        Utils.log("Load url:  $urlRedirect")
        // A missing module, provider host, redirect URL or success URL ends onCreate here and
        // leaves an empty WebView.
        val paymentMethod = intent.getParcelableExtra<PaymentModuleEnum>("paymentMethod") ?: return
        val host = AppUtils.selectProvider?.host ?: return
        val urlHost = URL(host).host
        if (urlSuccess.isBlank() || urlRedirect.isBlank()) return
        Utils.log("Success url:  $urlSuccess")
        paymentWeb.webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {

                Utils.log("Redirect url: ${request.url}")
                var url = request.url.toString();
                // The whole URL string is compared, so only an exact match with the server's
                // success URL counts.
                if (url == urlSuccess) {
                    Utils.showToast(
                        "Платеж проведен и в скором времени будет обработан, ожидайте уведомление "
                                + "о пополнение баланса! ",
                        applicationContext
                    )
                    // Returning true stops the WebView from loading the success page itself.
                    returnBack();
                    return true;
                } else if (url == urlFailure) {
                    // A failure URL only shows a toast; the page keeps loading and the screen
                    // stays open.
                    Utils.showToast("Ошибка во время платежа !!!", applicationContext)

                }
                // For moneta, any navigation onto the provider's host counts as completion, but no
                // value is returned here, so the later checks still run.
                if(paymentMethod == PaymentModuleEnum.moneta) {
                    try {
                        val requestHost = URL(url).host
                        if (urlHost == requestHost) {
                            returnBack()
                        }
                    } catch (e: Exception) {
                        // URLs that java.net.URL cannot parse, such as unknown schemes, end up
                        // here and are only logged.
                        Utils.log("Exception url: ${request.url}")
                    }
                }
                var urlData = request.url
                // Turn an intent:// link into a link with the scheme it targets
                if(request.url.scheme=="intent"){
                    with(url.split("#Intent;scheme=")){
                        if(size==2){
                            // The scheme ends at the next ';', before a package or the closing "end".
                            val schemePrefix = get(1).substringBefore(';') + "://"
                            val appUrl = get(0).replace("intent://", schemePrefix)
                            if(Utils.notBlankString(schemePrefix)&&Utils.notBlankString(appUrl)){
                                urlData = Uri.parse(appUrl)
                                url = appUrl
                            }

                        }

                    }
                }

                // The sberpay and sbolpay schemes, and any URL starting with "bank", go to an
                // external app. true is returned either way, so the WebView never tries to load
                // them.
                if (urlData.scheme in listOf("sberpay", "sbolpay")||url.startsWith("bank")) {
                    if (openDeeplink(urlData)) returnBack()
                    return true
                }
                // Everything else loads normally inside the WebView.
                return super.shouldOverrideUrlLoading(view, request)


            }
        }
        // Loading starts only after the custom client is set, so redirects from the first page are
        // already watched.
        paymentWeb.loadUrl(urlRedirect)
    }

    /**
     * Returns true once an app has been started for the URI. Returns false, with an error toast,
     * when no app handles it, and the payment page then stays open.
     */
    fun openDeeplink(url: Uri) = try {
        startActivity(Intent().apply { data = url })
        true
    } catch (e: ActivityNotFoundException) {
        Utils.log(e.message)
        Utils.showErrorToast("Приложение не установлено!", applicationContext)
        false
    }

    /**
     * The result is set before leaving, so the caller's onActivityResult sees RESULT_OK.
     */
    fun returnBack() {
        setResult(RESULT_OK)
        onBackPressedDispatcher.onBackPressed()
    }
}
