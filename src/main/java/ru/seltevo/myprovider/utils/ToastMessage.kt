/*
 * Bundles a nullable title and text with an error flag that defaults to false.
 */
package ru.seltevo.myprovider.utils

data class ToastMessage(val title: String?, val text: String?, val error: Boolean = false)
