/*
 * Bound zero-argument function reference whose invoke casts the receiver to PhoneEnterFragment and
 * calls back(), failing for other receivers.
 */
package ru.evtatia.sdk.auth.phone.enter

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, PhoneEnterFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as PhoneEnterFragment).back()
    }
}
