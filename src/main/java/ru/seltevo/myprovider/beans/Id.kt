package ru.seltevo.myprovider.beans

/**
 * -1 marks an entity without an id.
 */
open class Id(
    @get:JvmName("idValue")
    var id: Int = -1
) {
    /** The id in the form that the screens call it. */
    fun getId() = id
}
