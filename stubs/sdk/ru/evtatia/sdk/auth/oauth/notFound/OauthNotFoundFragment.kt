// Stand-in for the outside sign-in SDK (not served): its OauthNotFoundFragment, with only what BackAction and ShowEffectAction call.
package ru.evtatia.sdk.auth.oauth.notFound

import ru.evtatia.sdk.auth.AuthStubFragment

class OauthNotFound {
    /** A message that the screen shows once. */
    data class Effect(val message: String)
}

class OauthNotFoundFragment : AuthStubFragment() {
    fun showEffect(effect: OauthNotFound.Effect) = show(effect.message)
}
