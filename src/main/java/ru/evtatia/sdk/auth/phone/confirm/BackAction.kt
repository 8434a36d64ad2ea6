/*
 * Bound zero-argument function reference; invoke casts the receiver to PhoneConfirmFragment and
 * calls back(), throwing ClassCastException for other receivers.
 */
package ru.evtatia.sdk.auth.phone.confirm

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, PhoneConfirmFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as PhoneConfirmFragment).back()
    }
}
