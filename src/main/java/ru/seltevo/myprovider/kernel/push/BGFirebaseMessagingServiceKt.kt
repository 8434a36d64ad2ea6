@file:JvmName("BGFirebaseMessagingServiceKt")

package ru.seltevo.myprovider.kernel.push

/**
 * Log tag shared by the push service's debug output.
 */
const val TAG = "BGFireMessage"
