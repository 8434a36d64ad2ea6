// Stand-in for the outside sign-in SDK (not served): its PasswordEnterFragment, with only what BackAction and ShowEffectAction call.
package ru.evtatia.sdk.auth.password.enter

import ru.evtatia.sdk.auth.AuthStubFragment

class PasswordEnter {
    /** A message that the screen shows once. */
    data class Effect(val message: String)
}

class PasswordEnterFragment : AuthStubFragment() {
    fun showEffect(effect: PasswordEnter.Effect) = show(effect.message)
}
