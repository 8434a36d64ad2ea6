// Stand-in for the outside sign-in SDK (not served): its PhoneConfirmFragment, with only what BackAction and ShowEffectAction call.
package ru.evtatia.sdk.auth.phone.confirm

import ru.evtatia.sdk.auth.AuthStubFragment

class PhoneConfirm {
    /** A message that the screen shows once. */
    data class Effect(val message: String)
}

class PhoneConfirmFragment : AuthStubFragment() {
    fun showEffect(effect: PhoneConfirm.Effect) = show(effect.message)
}
