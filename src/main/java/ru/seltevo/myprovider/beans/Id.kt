/*
 * Base for beans with a mutable integer id, defaulting to -1.
 */
package ru.seltevo.myprovider.beans

open class Id(
    var id: Int = -1
)
