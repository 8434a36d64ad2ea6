/*
 * Bound one-argument function reference; invoke casts the receiver to PasswordFinishFragment and
 * hands each PasswordFinish.Effect to its showEffect, so callers must bind that fragment.
 */
package ru.evtatia.sdk.auth.password.finish

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowEffectAction(receiver: Any) : FunctionReferenceImpl(1, receiver, PasswordFinishFragment::class.java, "showEffect", "showEffect(Lru/evtatia/sdk/auth/password/finish/PasswordFinish\$Effect;)V", 0), (PasswordFinish.Effect) -> Any? {
    override operator fun invoke(p1: PasswordFinish.Effect) {
        (receiver as PasswordFinishFragment).showEffect(p1)
    }
}
