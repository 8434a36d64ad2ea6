/*
 * Bound zero-argument function reference; invoke casts the receiver to OauthNotFoundFragment and
 * calls back(), throwing ClassCastException for other receivers.
 */
package ru.evtatia.sdk.auth.oauth.notFound

import kotlin.jvm.internal.FunctionReferenceImpl

class BackAction(receiver: Any) : FunctionReferenceImpl(0, receiver, OauthNotFoundFragment::class.java, "back", "back()V", 0), () -> Any? {
    override operator fun invoke() {
        (receiver as OauthNotFoundFragment).back()
    }
}
