/*
 * Bound one-argument function reference; invoke casts the receiver to PasswordCreateFragment and
 * hands each PasswordCreate.Effect to its showEffect, so callers must bind that fragment.
 */
package ru.evtatia.sdk.auth.password.create

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowEffectAction(receiver: Any) : FunctionReferenceImpl(1, receiver, PasswordCreateFragment::class.java, "showEffect", "showEffect(Lru/evtatia/sdk/auth/password/create/PasswordCreate\$Effect;)V", 0), (PasswordCreate.Effect) -> Any? {
    override operator fun invoke(p1: PasswordCreate.Effect) {
        (receiver as PasswordCreateFragment).showEffect(p1)
    }
}
