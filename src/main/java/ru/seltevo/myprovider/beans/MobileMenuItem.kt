/*
 * Holds one node of a menu tree, with its children in subItems, which may be null.
 */
package ru.seltevo.myprovider.beans

class MobileMenuItem(
    var id: String,
    var title: String,
    var subItems: List<MobileMenuItem>?
)
