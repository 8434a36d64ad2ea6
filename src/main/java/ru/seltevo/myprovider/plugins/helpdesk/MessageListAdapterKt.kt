@file:JvmName("MessageListAdapterKt")

package ru.seltevo.myprovider.plugins.helpdesk

/**
 * Both values are RecyclerView view types and must stay distinct.
 */
internal const val VIEW_TYPE_MESSAGE_SENT = 1

internal const val VIEW_TYPE_MESSAGE_RECEIVED = 2
