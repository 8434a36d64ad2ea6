/*
 * Hosts ChangePasswordView inside a ComposeView, so the fragment's whole UI is that object's
 * MainView composable.
 */
package ru.seltevo.myprovider.kernel.params

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment

class ParamsFragment : Fragment() {
    /**
     * Lazy because requireView() throws until onCreateView has returned; the first access is in
     * setContent, which runs when the ComposeView is composed after that.
     */
    val changePasswordView by lazy { ChangePasswordView(requireContext(), requireView()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                changePasswordView.MainView()
            }
        }
    }
}
