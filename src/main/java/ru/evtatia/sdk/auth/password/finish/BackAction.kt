/*
 * Bound zero-argument function reference; invoke casts the receiver to PasswordFinishFragment and
 * calls back(), throwing ClassCastException for other receivers.
 */
package ru.evtatia.sdk.auth.password.finish

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, PasswordFinishFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as PasswordFinishFragment).back()
    }
}
