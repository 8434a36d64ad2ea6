@file:JvmName("BalanceFragmentKt")

package ru.seltevo.myprovider.kernel.balance

/**
 * Request codes for startActivityForResult. RESULT_OK on either code reloads the balance.
 */
const val DISTRIBUTE_CODE = 1

const val PAYMENT_CODE = 2
