/*
 * Adds a nullable title; toString returns it, or an empty string.
 */
package ru.seltevo.myprovider.beans

open class IdTitle(
    id: Int = -1,
    var title: String? = ""
) : Id(id) {
    override fun toString(): String {
        return title ?: ""
    }
}
