/*
 * Bound zero-argument function reference; invoke casts the receiver to PasswordEnterFragment and
 * calls back(), throwing ClassCastException for other receivers.
 */
package ru.evtatia.sdk.auth.password.enter

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, PasswordEnterFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as PasswordEnterFragment).back()
    }
}
