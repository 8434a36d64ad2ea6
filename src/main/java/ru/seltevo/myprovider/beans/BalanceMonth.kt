/*
 * Holds one month's balance figures, from which saldo is recomputed on each read.
 */
package ru.seltevo.myprovider.beans

class BalanceMonth {
    var year: Int = 0
    var month: Int = 0
    var incomingSaldo: Double = 0.0
    var accounts: Double = 0.0
    var payments: Double = 0.0
    var charges: Double = 0.0
    var reserve: Double = 0.0

    /**
     * Payments add to the incoming saldo, while charges, accounts and reserve subtract from it.
     */
    val saldo: Double?
        get() = incomingSaldo + payments - charges - accounts - reserve
}
