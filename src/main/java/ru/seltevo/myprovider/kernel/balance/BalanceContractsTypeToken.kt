/*
 * Captures Map<Int?, BigDecimal?> as a generic type so Gson can parse the per-contract balance
 * map.
 */
package ru.seltevo.myprovider.kernel.balance

import com.google.gson.reflect.TypeToken

import java.math.BigDecimal

class BalanceContractsTypeToken : TypeToken<Map<Int?, BigDecimal?>>()
