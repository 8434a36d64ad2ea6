// Stand-in for the outside sign-in SDK (not served): its PhoneEnterFragment, with only what BackAction and ShowEffectAction call.
package ru.evtatia.sdk.auth.phone.enter

import ru.evtatia.sdk.auth.AuthStubFragment

class PhoneEnter {
    /** A message that the screen shows once. */
    data class Effect(val message: String)
}

class PhoneEnterFragment : AuthStubFragment() {
    fun showEffect(effect: PhoneEnter.Effect) = show(effect.message)
}
