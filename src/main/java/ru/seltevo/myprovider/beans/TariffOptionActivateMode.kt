/*
 * Holds the settings of one way to activate a tariff option: charge type and sum, validity dates,
 * and the deactivation, reactivation, deletion and delete-charge modes. Its other job is a
 * readable description of the option's period. toString returns the inherited title when it is not
 * blank. Otherwise it decodes the private period code through mode() into a unit, a begin mode and
 * an end mode, then joins an optional count, a begin phrase, an optional unit name and a non-zero
 * charge sum. modeTitle only reads that description, and mode() accepts both fixed legacy codes
 * and digit-packed codes.
 */
package ru.seltevo.myprovider.beans

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date

import ru.seltevo.myprovider.utils.TimeUtils
import ru.seltevo.myprovider.utils.Utils

/**
 * A non-blank title inherited from IdTitle replaces the generated description entirely.
 */
class TariffOptionActivateMode : IdTitle() {

    var optionId: Int = 0

    var deactivationMode: Int = 0

    var chargeTypeId: Int = 0

    var chargeTypeTitle: String? = null

    var chargeSumma: BigDecimal = BigDecimal.ZERO

    var chargeProportional: Boolean = false

    var dateFrom: Date? = null

    var dateTo: Date? = null

    var reactivationMode: Int = 0

    var deleteMode: Int = 0

    /**
     * Defaults to charging on delete only before the start, not to DELETE_CHARGE_MODE_OFF.
     */
    var deleteChargeMode: Int = DELETE_CHARGE_MODE_BEFORE_START

    /**
     * Number of period units printed first. When it is zero, no count is printed, and the unit
     * name may instead follow the begin phrase.
     */
    private var periodCol: Int = 0

    /**
     * Period code passed to mode(); it is either a legacy code from 1 to 14 or a code with the
     * unit, begin mode and end mode packed as decimal digits.
     */
    private var periodMode: Int = MODE_HOURS

    /**
     * Exposes the computed description as a property.
     */
    var modeTitle: String
        get() = toString()
        set(modeTitle) {
            // the title is always built from the mode, assigned values are ignored
        }

    /**
     * Example: periodCol 0, code 32 (day, begin next), and charge 150.00 give the begin phrase,
     * then the day name, then " за 150.00".
     */
    override fun toString(): String {
        if (Utils.notBlankString(title)) {
            return title ?: ""
        }
        // The result order is unit, begin mode, end mode; an unknown value in any slot matches no
        // branch, so that part is left out.
        val modes = mode(periodMode)
        val moduleMode = modes[0]
        val beginMode = modes[1]
        val endMode = modes[2]
        val stringBuilder = StringBuilder()
        // The count is formatted by TimeUtils with the Calendar field of the unit. Any unit
        // outside 1..6 still gets the trailing space with no count.
        if (periodCol != 0) {
            if (moduleMode == MODE_FIELD_MINUTE) {
                stringBuilder.append(TimeUtils.formatCount(Calendar.MINUTE, periodCol))
            } else if (moduleMode == MODE_FIELD_HOUR) {
                stringBuilder.append(TimeUtils.formatCount(Calendar.HOUR_OF_DAY, periodCol))
            } else if (moduleMode == MODE_FIELD_DAY) {
                stringBuilder.append(TimeUtils.formatCount(Calendar.DATE, periodCol))
            } else if (moduleMode == MODE_FIELD_MONTH) {
                stringBuilder.append(TimeUtils.formatCount(Calendar.MONTH, periodCol))
            } else if (moduleMode == MODE_FIELD_WEEK) {
                stringBuilder.append(TimeUtils.formatCount(Calendar.WEEK_OF_YEAR, periodCol))
            } else if (moduleMode == MODE_FIELD_YEAR) {
                stringBuilder.append(TimeUtils.formatCount(Calendar.YEAR, periodCol))
            }
            stringBuilder.append(' ')
        }

        // minute and week take the feminine form, all other units the masculine one
        val masculine = moduleMode != MODE_FIELD_MINUTE && moduleMode != MODE_FIELD_WEEK

        // When a "now" begin has a rounded end, it reuses the current-period wording; otherwise
        // the "from this moment" wording is used.
        if (beginMode == MODE_BEGIN_NOW) {
            if (endMode == MODE_END_ROUNDED) {
                stringBuilder.append(if (masculine) "с текущего" else "с текущей")
            } else {
                stringBuilder.append("с текущего момента")
            }
        } else if (beginMode == MODE_BEGIN_CURRENT) {
            stringBuilder.append(if (masculine) "с текущего" else "с текущей")
        } else if (beginMode == MODE_BEGIN_NEXT) {
            stringBuilder.append(if (masculine) "со следующего" else "со следующей")
        } else if (beginMode == MODE_BEGIN_NEXT_HOUR) {
            stringBuilder.append("со следующего часа")
        }

        // The unit name is added only without a count, and only for the current and next begins.
        // The "now" and "next hour" phrases stand alone.
        if (periodCol == 0 && beginMode != MODE_BEGIN_NOW && beginMode != MODE_BEGIN_NEXT_HOUR) {
            if (moduleMode == MODE_FIELD_MINUTE) {
                stringBuilder.append(" минуты")
            } else if (moduleMode == MODE_FIELD_HOUR) {
                stringBuilder.append(" часа")
            } else if (moduleMode == MODE_FIELD_DAY) {
                stringBuilder.append(" дня")
            } else if (moduleMode == MODE_FIELD_MONTH) {
                stringBuilder.append(" месяца")
            } else if (moduleMode == MODE_FIELD_WEEK) {
                stringBuilder.append(" недели")
            } else if (moduleMode == MODE_FIELD_YEAR) {
                stringBuilder.append(" года")
            }
        }

        // compareTo ignores scale, so 0.00 counts as zero and adds no charge. toPlainString keeps
        // a sum like 1E+2 printed as 100.
        if (chargeSumma.compareTo(BigDecimal.ZERO) != 0) {
            stringBuilder.append(" за ").append(chargeSumma.toPlainString())
        }

        return stringBuilder.toString()
    }

    companion object {

        val DEACTIVATE_MODE_NOW = 0
        val DEACTIVATE_MODE_DAY = 1
        val DEACTIVATE_MODE_WEEK = 2
        val DEACTIVATE_MODE_MONTH = 3
        val DEACTIVATE_MODE_HOUR = 4
        val DEACTIVATE_MODE_YEAR = 5

        val REACTIVATE_MODE_OFF = 0
        val REACTIVATE_MODE_ON = 1

        val DELETE_MODE_OFF = 0
        val DELETE_MODE_ADMIN = 1
        val DELETE_MODE_ADMIN_AND_CUSTOMER = 2

        val DELETE_CHARGE_MODE_OFF = 0
        val DELETE_CHARGE_MODE_BEFORE_START = 1
        val DELETE_CHARGE_MODE_AFTER_START = 2

        /**
         * These are legacy whole-number period codes; mode() maps each one to a fixed unit, begin
         * and end triple.
         */
        @Deprecated("")
        val MODE_HOURS = 1
        @Deprecated("")
        val MODE_DAYS = 2
        @Deprecated("")
        val MODE_DAYS_FROM_NEXT = 3
        @Deprecated("")
        val MODE_DAYS_FROM_THIS = 4
        @Deprecated("")
        val MODE_MONTHS = 5
        @Deprecated("")
        val MODE_MONTHS_FROM_NEXT = 6
        @Deprecated("")
        val MODE_MONTHS_FROM_THIS = 7
        @Deprecated("")
        val MODE_WEEKS = 8
        @Deprecated("")
        val MODE_WEEKS_FROM_NEXT = 9
        @Deprecated("")
        val MODE_WEEKS_FROM_THIS = 10
        @Deprecated("")
        val MODE_HOURS_FROM_NEXT = 11
        @Deprecated("")
        val MODE_HOURS_FROM_THIS = 12
        @Deprecated("")
        val MODE_MONTHS_FROM_NOW = 13
        @Deprecated("")
        val MODE_MONTHS_FROM_NEXT_HOUR = 14

        /**
         * In a packed code the ones digit selects the unit, the tens digit the begin mode and the
         * hundreds digit the end mode.
         */
        val MODE_FIELD_MINUTE = 1
        val MODE_FIELD_HOUR = 2
        val MODE_FIELD_DAY = 3
        val MODE_FIELD_WEEK = 4
        val MODE_FIELD_MONTH = 5
        val MODE_FIELD_YEAR = 6

        val MODE_BEGIN_NOW = 1
        val MODE_BEGIN_CURRENT = 2
        val MODE_BEGIN_NEXT = 3
        val MODE_BEGIN_NEXT_HOUR = 4

        val MODE_END_NORMAL = 1
        val MODE_END_ROUNDED = 2

        /**
         * Decodes a period code into unit, begin mode and end mode. Example: 231 gives 231 % 10 =
         * 1 (minute), 23 % 10 = 3 (next), 2 % 10 = 2 (rounded).
         */
        fun mode(mode: Int): IntArray {
            val modes = IntArray(3)
            // Legacy codes are checked first because they would decode wrongly as digits. For
            // instance, 12 means hours from this hour, not hour, begin now, end 0. Values up to 14
            // that match no legacy code, such as 0 or negatives, fall through to digit decoding.
            if (mode <= MODE_MONTHS_FROM_NEXT_HOUR) {
                if (mode == MODE_HOURS) {
                    return intArrayOf(MODE_FIELD_HOUR, MODE_BEGIN_NOW, MODE_END_NORMAL)
                }
                if (mode == MODE_HOURS_FROM_NEXT) {
                    return intArrayOf(MODE_FIELD_HOUR, MODE_BEGIN_NEXT, MODE_END_NORMAL)
                }
                if (mode == MODE_HOURS_FROM_THIS) {
                    return intArrayOf(MODE_FIELD_HOUR, MODE_BEGIN_CURRENT, MODE_END_NORMAL)
                }
                if (mode == MODE_DAYS) {
                    return intArrayOf(MODE_FIELD_DAY, MODE_BEGIN_NOW, MODE_END_NORMAL)
                }
                if (mode == MODE_DAYS_FROM_NEXT) {
                    return intArrayOf(MODE_FIELD_DAY, MODE_BEGIN_NEXT, MODE_END_NORMAL)
                }
                if (mode == MODE_DAYS_FROM_THIS) {
                    return intArrayOf(MODE_FIELD_DAY, MODE_BEGIN_CURRENT, MODE_END_NORMAL)
                }
                if (mode == MODE_WEEKS) {
                    return intArrayOf(MODE_FIELD_WEEK, MODE_BEGIN_NOW, MODE_END_NORMAL)
                }
                if (mode == MODE_WEEKS_FROM_NEXT) {
                    return intArrayOf(MODE_FIELD_WEEK, MODE_BEGIN_NEXT, MODE_END_NORMAL)
                }
                if (mode == MODE_WEEKS_FROM_THIS) {
                    return intArrayOf(MODE_FIELD_WEEK, MODE_BEGIN_CURRENT, MODE_END_NORMAL)
                }
                if (mode == MODE_MONTHS) {
                    return intArrayOf(MODE_FIELD_MONTH, MODE_BEGIN_NOW, MODE_END_NORMAL)
                }
                if (mode == MODE_MONTHS_FROM_NEXT) {
                    return intArrayOf(MODE_FIELD_MONTH, MODE_BEGIN_NEXT, MODE_END_NORMAL)
                }
                if (mode == MODE_MONTHS_FROM_THIS) {
                    return intArrayOf(MODE_FIELD_MONTH, MODE_BEGIN_CURRENT, MODE_END_NORMAL)
                }
                if (mode == MODE_MONTHS_FROM_NOW) {
                    return intArrayOf(MODE_FIELD_MONTH, MODE_BEGIN_NOW, MODE_END_ROUNDED)
                }
                if (mode == MODE_MONTHS_FROM_NEXT_HOUR) {
                    return intArrayOf(MODE_FIELD_MONTH, MODE_BEGIN_NEXT_HOUR, MODE_END_ROUNDED)
                }
            }
            // composite mode: field, begin and end packed as decimal digits
            modes[0] = mode % 10
            // Kotlin's % keeps the sign, so a negative code yields negative digits that match no
            // constant.
            modes[1] = mode / 10 % 10
            modes[2] = mode / 10 / 10 % 10
            return modes
        }
    }
}
