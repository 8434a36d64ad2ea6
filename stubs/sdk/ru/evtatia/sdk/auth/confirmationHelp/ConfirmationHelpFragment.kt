// Stand-in for the outside sign-in SDK (not served): its ConfirmationHelpFragment, with only what BackAction calls.
package ru.evtatia.sdk.auth.confirmationHelp

import ru.evtatia.sdk.auth.AuthStubFragment

class ConfirmationHelpFragment : AuthStubFragment()
