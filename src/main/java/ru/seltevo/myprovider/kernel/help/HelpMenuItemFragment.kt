/*
 * Lists the help menu items from PlaceholderContent in a RecyclerView and turns a tap on a row
 * into the matching system intent. The adapter reports each tap through clickCallback. tapAction
 * then sends it by item type to email, the dialer, the browser or the about screen.
 */
package ru.seltevo.myprovider.kernel.help

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.activity.AboutActivity
import ru.seltevo.myprovider.kernel.help.PlaceholderContent.HelpTypeItem
import ru.seltevo.myprovider.kernel.help.PlaceholderContent.PlaceholderItem
import ru.seltevo.myprovider.utils.Utils

/**
 * A fragment representing a list of Items.
 */
class HelpMenuItemFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_item_list, container, false)

        // Set the adapter
        if (view is RecyclerView) {
            with(view) {
                layoutManager = LinearLayoutManager(context)
                adapter = HelpMenuItemRecyclerViewAdapter(PlaceholderContent.ITEMS).apply {
                    clickCallback = { tapAction(it) }
                }
            }
        }
        return view
    }

    private fun tapAction(item: PlaceholderItem) {
        when(item.type) {
            // For email items, value holds the address and the optional "subject" param holds the
            // subject; no body is sent.
            HelpTypeItem.email -> sendEmailTo(item.value, item.params["subject"])

            HelpTypeItem.phone -> {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:${item.value}")
                startActivity(intent)
            }

            HelpTypeItem.url -> {
                // The value is parsed as it stands, and no scheme is added to it.
                val url = item.value
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)
            }

            HelpTypeItem.about -> {
                startActivity(Intent(context, AboutActivity::class.java))
            }
        }
    }

    /**
     * Works like HelpFragment.sendEmailTo, except that the recipient is passed in. The text
     * defaults to null, so callers can leave out the body.
     */
    private fun sendEmailTo(email: String, subject: String?, text: String? = null) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        if (Utils.notBlankString(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }
        if (Utils.notBlankString(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(intent, "Отправить email..."))
    }
}
