/*
 * Holds one helpdesk topic with its counters, contract and charge links, closing state, cost,
 * dates and its own message list; numeric ids start at -1 until set.
 */
package ru.seltevo.myprovider.plugins.helpdesk.bean

import ru.seltevo.myprovider.beans.IdTitle
import java.math.BigDecimal
import java.util.Date

class Topic : IdTitle() {
    var status = 0
    var categoryId = 0
    var subcategoryId = 0
    var messageCount = 0
    var messageNewUserCount = 0
    var messageNewManagerCount = 0
    var userName: String? = null
    var isAutoClose = false
    var contractId = -1
    var contract: String? = null
    var contractComment: String? = null
    var chargeId = -1
    var isClosed = false
    var comm = -1
    var commValue: String? = null
    var cost = BigDecimal.ZERO
    var dateClose: Date? = null
    val messages: MutableList<Message> = ArrayList()
    var date: Date? = null
    var userId = -1
    var lastMessageDate: Date? = null
    var contractPackageId = -1

    /**
     * Subtracts lastMessageDate from the device clock and truncates to whole seconds, so a message
     * 90,500 ms old gives 90; with no date it returns -1.
     */
    fun getSecondsFromLastMessage(): Long {
        lastMessageDate?.let {
            val currentTime = System.currentTimeMillis()
            val differenceInMillis = currentTime - it.time
            return differenceInMillis / 1000
        }
        return -1
    }
}
