/*
 * Bound zero-argument function reference; invoking it casts the receiver to
 * ConfirmationHelpFragment and calls its back().
 */
package ru.evtatia.sdk.auth.confirmationHelp

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, ConfirmationHelpFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as ConfirmationHelpFragment).back()
    }
}
