package ru.seltevo.myprovider.kernel.balance

/**
 * The yamoney and evtatia modules take their sum on the same screen as the other server payments.
 */
typealias PayActivity = PaymentSumActivity
