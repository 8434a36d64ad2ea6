/*
 * Bound one-argument function reference; invoke casts the receiver to OauthNotFoundFragment and
 * hands each OauthNotFound.Effect to its showEffect, so callers must bind that fragment.
 */
package ru.evtatia.sdk.auth.oauth.notFound

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowEffectAction(receiver: Any) : FunctionReferenceImpl(1, receiver, OauthNotFoundFragment::class.java, "showEffect", "showEffect(Lru/evtatia/sdk/auth/oauth/notFound/OauthNotFound\$Effect;)V", 0), (OauthNotFound.Effect) -> Any? {
    override operator fun invoke(p1: OauthNotFound.Effect) {
        (receiver as OauthNotFoundFragment).showEffect(p1)
    }
}
