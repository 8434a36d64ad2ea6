/*
 * Bound one-argument function reference; invoke casts the receiver to PhoneEnterFragment and hands
 * each PhoneEnter.Effect to its showEffect, so callers must bind that fragment.
 */
package ru.evtatia.sdk.auth.phone.enter

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowEffectAction(receiver: Any) : FunctionReferenceImpl(1, receiver, PhoneEnterFragment::class.java, "showEffect", "showEffect(Lru/evtatia/sdk/auth/phone/enter/PhoneEnter\$Effect;)V", 0), (PhoneEnter.Effect) -> Any? {
    override operator fun invoke(p1: PhoneEnter.Effect) {
        (receiver as PhoneEnterFragment).showEffect(p1)
    }
}
