/*
 * Bound one-argument function reference; invoke casts the receiver to PhoneConfirmFragment and
 * hands each PhoneConfirm.Effect to its showEffect, so callers must bind that fragment.
 */
package ru.evtatia.sdk.auth.phone.confirm

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowEffectAction(receiver: Any) : FunctionReferenceImpl(1, receiver, PhoneConfirmFragment::class.java, "showEffect", "showEffect(Lru/evtatia/sdk/auth/phone/confirm/PhoneConfirm\$Effect;)V", 0), (PhoneConfirm.Effect) -> Any? {
    override operator fun invoke(p1: PhoneConfirm.Effect) {
        (receiver as PhoneConfirmFragment).showEffect(p1)
    }
}
