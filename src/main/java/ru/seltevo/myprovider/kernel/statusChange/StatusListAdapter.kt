package ru.seltevo.myprovider.kernel.statusChange

/**
 * View type codes: 0 for status rows, 1 for the header row.
 */
private const val TYPE_ITEM = 0
private const val TYPE_HEADER = 1
