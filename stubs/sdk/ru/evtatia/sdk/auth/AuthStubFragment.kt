// Stand-in for the outside sign-in SDK, which no registry serves: the common part of its screen fragments,
// with only what this app's actions call.
package ru.evtatia.sdk.auth

import android.widget.Toast
import androidx.fragment.app.Fragment

open class AuthStubFragment : Fragment() {
    /** Leaves the screen as the system back does: pops this fragment's back stack or closes the activity. */
    fun back() {
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /** Shows an effect's message to the user. */
    protected fun show(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }
}
