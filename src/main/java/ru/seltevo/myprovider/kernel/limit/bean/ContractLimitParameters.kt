/*
 * Mutable holder of limit settings: a groups value, several integer maximums, minimum and maximum
 * day counts, minimum and maximum sums and a minimum limit.
 */
package ru.seltevo.myprovider.kernel.limit.bean

import java.math.BigDecimal

class ContractLimitParameters {
    var groups: Long =0
    var maxNotPayoffed: Int =0
    var maxPartialPayoffed: Int =0
    var maxExpiredForBlock: Int =0
    var maxSumm: BigDecimal? = null // максимальная сумма платежей учитываемых при условии
    var maxDays: Int = 0 // максимальный период учета платежей в днях
    var minDays: Int = 0
    var minSumm: BigDecimal? = null
    var minLimit: BigDecimal? = null

    constructor()

    /**
     * This constructor takes minDays before maxDays and minSumm before maxSumm, so callers must
     * pass arguments in this order; it requires non-null sums, while the no-arg constructor leaves
     * sums null and numbers at zero.
     */
    constructor(groups: Long, maxNotPayoffed: Int, maxPartialPayoffed: Int, maxExpiredForBlock: Int, minDays: Int, maxDays: Int, minSumm: BigDecimal, maxSumm: BigDecimal, minLimit : BigDecimal) {
        this.groups = groups
        this.maxDays = maxDays
        this.maxExpiredForBlock = maxExpiredForBlock
        this.maxNotPayoffed = maxNotPayoffed
        this.maxPartialPayoffed = maxPartialPayoffed
        this.maxSumm = maxSumm
        this.minDays = minDays
        this.minSumm = minSumm
        this.minLimit = minLimit
    }
}
