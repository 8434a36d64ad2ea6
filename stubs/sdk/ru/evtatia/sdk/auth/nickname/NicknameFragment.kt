// Stand-in for the outside sign-in SDK (not served): its NicknameFragment, with only what BackAction and ShowEffectAction call.
package ru.evtatia.sdk.auth.nickname

import ru.evtatia.sdk.auth.AuthStubFragment

class Nickname {
    /** A message that the screen shows once. */
    data class Effect(val message: String)
}

class NicknameFragment : AuthStubFragment() {
    fun showEffect(effect: Nickname.Effect) = show(effect.message)
}
