/*
 * Small helpers: an MD5 hex digest, null and blank string checks, setting up a RecyclerView as a
 * vertical list with a divider, and hiding the soft keyboard from a fragment, an activity or a
 * context.
 */
package ru.seltevo.myprovider.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.seltevo.myprovider.R
import java.math.BigInteger
import java.security.MessageDigest

/**
 * Signum 1 makes the digest a positive number. toString(16) drops leading zeros, so padStart puts
 * them back, giving 32 hex characters; a digest whose first byte is 0x0a would otherwise yield 31.
 */
fun md5(str: String) = BigInteger(1, MessageDigest.getInstance("MD5").digest(str.toByteArray())).toString(16).padStart(32, '0')

fun emptyIfNull(str: String?) = str ?: ""

fun isBlank(str: String?): Boolean = str.isNullOrBlank()

fun notBlank(str: String?): Boolean = !str.isNullOrBlank()

/**
 * Does nothing when the context is null. If the drawable cannot be loaded, the decoration keeps
 * its default divider.
 */
fun RecyclerView.initDivider(context: Context?, dividerResurs: Int = R.drawable.list_divider) {
    context?.let {
        val linearLayoutManager = LinearLayoutManager(context)
        layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(context, linearLayoutManager.orientation)
        ContextCompat.getDrawable(context, dividerResurs)?.let {
            dividerItemDecoration.setDrawable(it)
        }
        addItemDecoration(dividerItemDecoration)
    }
}

fun Fragment.hideKeyboard() {
    // Does nothing while the fragment has no view or is not attached to an activity.
    view?.let { activity?.hideKeyboard(it) }
}

fun Activity.hideKeyboard() {
    // With no focused view, a new unattached View is passed, whose window token is null.
    hideKeyboard(currentFocus ?: View(this))
}

fun Context.hideKeyboard(view: View) {
    val inputMethodManager = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}
