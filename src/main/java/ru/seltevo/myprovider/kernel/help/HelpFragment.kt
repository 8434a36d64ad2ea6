/*
 * Shows the help screen, whose tappable rows open an email to support, the about screen or the
 * privacy policy page in a browser. onCreateView makes this fragment the click listener of four
 * rows and hides the support row. onClick then picks the action by the id of the tapped view. Both
 * email rows send their details through sendEmailTo, with getVersion as the body.
 */
package ru.seltevo.myprovider.kernel.help

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.activity.AboutActivity
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.Utils

class HelpFragment : Fragment(), View.OnClickListener {

    /**
     * Returns an empty string when either the contract data or the selected provider is missing,
     * and sendEmailTo then sends no body, since it drops blank text.
     */
    private fun getVersion(): String {
        if (AppUtils.getContractData() == null || AppUtils.getSelectProvider() == null) {
            return ""
        }
        // Example: a provider titled Home with id 7 gives "Home (7)", and SDK 33 with release 13
        // gives "33 (13)".
        val provider = AppUtils.getSelectProvider()!!.title + " (" + AppUtils.getSelectProvider()!!.id + ")"
        val sdk = Build.VERSION.SDK_INT.toString() + " (" + Build.VERSION.RELEASE + ")"
        // The two leading line breaks leave room for the user's own message above the details.
        return "\n\nProvider: $provider\nApp Version: 1.5.0 (102)\nAndroid SDK: $sdk"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_help, container, false)
        val textViewSupport = view.findViewById<TextView>(R.id.textViewSupport)
        val textViewError = view.findViewById<TextView>(R.id.textViewError)
        val textViewWish = view.findViewById<TextView>(R.id.textViewWish)
        val textViewAbout = view.findViewById<TextView>(R.id.textViewAbout)
        val textViewPrivacyPolicy = view.findViewById<TextView>(R.id.textViewPrivacyPolicy)

        // The views are found with safe calls, so a layout without one of these ids skips that row
        // instead of failing.
        textViewSupport?.visibility = View.GONE
        textViewError?.setOnClickListener(this)
        textViewWish?.setOnClickListener(this)
        textViewAbout?.setOnClickListener(this)
        textViewPrivacyPolicy?.setOnClickListener(this)

        return view
    }

    /**
     * A tap on any other view matches no branch and does nothing. The two email rows differ only
     * in subject, the localized string followed by " Android".
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.textViewError -> sendEmailTo(
                getString(R.string.help_error) + " Android",
                getVersion()
            )

            R.id.textViewWish -> sendEmailTo(
                getString(R.string.help_wish) + " Android",
                getVersion()
            )

            R.id.textViewAbout -> startActivity(Intent(context, AboutActivity::class.java))
            R.id.textViewPrivacyPolicy -> {
                val url = "https://vendor.example/mobile_privacy_policy.html"
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(intent)
            }
        }
    }

    /**
     * A null or blank subject or text is left out of the intent rather than sent empty.
     * ACTION_SENDTO with a bare mailto: URI offers mail apps, and the recipient comes from
     * EXTRA_EMAIL.
     */
    private fun sendEmailTo(subject: String?, text: String?) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@vendor.example"))
        if (Utils.notBlankString(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        if (Utils.notBlankString(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, "Отправить email..."))
    }
}
