/*
 * Bound zero-argument function reference whose invoke casts the receiver to NicknameFragment and
 * calls its back().
 */
package ru.evtatia.sdk.auth.nickname

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, NicknameFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as NicknameFragment).back()
    }
}
