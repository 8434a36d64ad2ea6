@file:JvmName("MainListAdapterKt")

package ru.seltevo.myprovider.viewBeans.listBeans

/**
 * The header type is used only at position 0; every other position is news.
 */
const val VIEW_TYPE_HEADER = 1
const val VIEW_TYPE_NEWS = 2
