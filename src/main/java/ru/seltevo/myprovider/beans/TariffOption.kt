/*
 * Holds a tariff option's settings as mutable fields, filled in after no-argument construction.
 * They cover the tariff ids the option belongs to, the option ids it depends on or conflicts with,
 * its activation modes, its validity dates and its visibility settings for web and contract
 * groups.
 */
package ru.seltevo.myprovider.beans

import java.util.Date

class TariffOption : IdTitle() {
    var tariffIdSet: MutableSet<Int> = mutableSetOf()
    var contractGroups: Long = 0
    var depends: MutableSet<Int>? = null
    var incompatible: MutableSet<Int>? = null
    var activateModeList: MutableList<TariffOptionActivateMode> = mutableListOf()
    var dateFrom: Date? = null
    var dateTo: Date? = null
    var enable: Boolean = false
    var comment: String? = null
    var description : String? = null
    var isHideForWeb: Boolean = false
    var hideForContractGroups: Long = 0
    var hideForContractGroupsMode: Int = 0
}
