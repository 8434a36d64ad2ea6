/*
 * Bound zero-argument function reference; invoke casts the receiver to PasswordCreateFragment and
 * calls back(), throwing ClassCastException for other receivers.
 */
package ru.evtatia.sdk.auth.password.create

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, PasswordCreateFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as PasswordCreateFragment).back()
    }
}
