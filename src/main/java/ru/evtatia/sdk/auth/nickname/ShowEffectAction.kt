/*
 * Bound one-argument function reference; invoke casts the receiver to NicknameFragment and passes
 * the given Nickname.Effect straight to its showEffect.
 */
package ru.evtatia.sdk.auth.nickname

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowEffectAction(receiver: Any) : FunctionReferenceImpl(1, receiver, NicknameFragment::class.java, "showEffect", "showEffect(Lru/evtatia/sdk/auth/nickname/Nickname\$Effect;)V", 0), (Nickname.Effect) -> Any? {
    override operator fun invoke(p1: Nickname.Effect) {
        (receiver as NicknameFragment).showEffect(p1)
    }
}
