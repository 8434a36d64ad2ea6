// Stand-in for the outside sign-in SDK (not served): its PasswordFinishFragment, with only what BackAction and ShowEffectAction call.
package ru.evtatia.sdk.auth.password.finish

import ru.evtatia.sdk.auth.AuthStubFragment

class PasswordFinish {
    /** A message that the screen shows once. */
    data class Effect(val message: String)
}

class PasswordFinishFragment : AuthStubFragment() {
    fun showEffect(effect: PasswordFinish.Effect) = show(effect.message)
}
