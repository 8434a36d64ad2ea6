// Stand-in for the outside sign-in SDK (not served): its AuthFinishingFailureFragment, with only what BackAction calls.
package ru.evtatia.sdk.auth.finishing.failure

import ru.evtatia.sdk.auth.AuthStubFragment

class AuthFinishingFailureFragment : AuthStubFragment()
