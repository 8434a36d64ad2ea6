/*
 * Bound zero-argument function reference; invoke casts the receiver to
 * AuthFinishingFailureFragment and calls back(), so any other bound object fails there.
 */
package ru.evtatia.sdk.auth.finishing.failure

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, AuthFinishingFailureFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as AuthFinishingFailureFragment).back()
    }
}
