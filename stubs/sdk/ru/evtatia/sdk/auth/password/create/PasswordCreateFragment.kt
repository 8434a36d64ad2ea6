// Stand-in for the outside sign-in SDK (not served): its PasswordCreateFragment, with only what BackAction and ShowEffectAction call.
package ru.evtatia.sdk.auth.password.create

import ru.evtatia.sdk.auth.AuthStubFragment

class PasswordCreate {
    /** A message that the screen shows once. */
    data class Effect(val message: String)
}

class PasswordCreateFragment : AuthStubFragment() {
    fun showEffect(effect: PasswordCreate.Effect) = show(effect.message)
}
