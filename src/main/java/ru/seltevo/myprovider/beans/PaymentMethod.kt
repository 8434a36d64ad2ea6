/*
 * Builds a payment method from its module and a parameter map, taking the title and the sum limits
 * out of that map.
 */
package ru.seltevo.myprovider.beans

import java.math.BigDecimal
import ru.seltevo.myprovider.utils.Utils

/**
 * params.remove changes the caller's map, so after construction it holds only the parameters other
 * than title, minSum and maxSum.
 */
class PaymentMethod(id: Int = -1, val module: PaymentModuleEnum, val params: MutableMap<String, String>) : IdTitle(id, params.remove("title")){

    val minSum: BigDecimal
    var maxSum: BigDecimal

    init {
        // Passes 1 and 5000 to Utils.parseBigDecimal as fallback values.
        minSum = Utils.parseBigDecimal(params.remove("minSum"), BigDecimal.valueOf(1))
        maxSum = Utils.parseBigDecimal(params.remove("maxSum"), BigDecimal.valueOf(5000))
    }
}
