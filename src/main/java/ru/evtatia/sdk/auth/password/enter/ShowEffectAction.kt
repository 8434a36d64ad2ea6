/*
 * Bound one-argument function reference; invoke casts the receiver to PasswordEnterFragment and
 * hands each PasswordEnter.Effect to its showEffect, so callers must bind that fragment.
 */
package ru.evtatia.sdk.auth.password.enter

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowEffectAction(receiver: Any) : FunctionReferenceImpl(1, receiver, PasswordEnterFragment::class.java, "showEffect", "showEffect(Lru/evtatia/sdk/auth/password/enter/PasswordEnter\$Effect;)V", 0), (PasswordEnter.Effect) -> Any? {
    override operator fun invoke(p1: PasswordEnter.Effect) {
        (receiver as PasswordEnterFragment).showEffect(p1)
    }
}
