/*
 * Immutable name with string parameters, decoded by Gson as provider about items.
 */
package ru.seltevo.myprovider.beans

data class MobAttribute(
    val name: String,
    val params: Map<String, String>
)
