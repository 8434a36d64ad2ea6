/*
 * Holds one helpdesk message: sender and recipient ids and names, the body, two dates, a comment
 * and attached server files; numeric ids start at -1 until filled.
 */
package ru.seltevo.myprovider.plugins.helpdesk.bean

import ru.seltevo.myprovider.beans.BGServerFile
import ru.seltevo.myprovider.beans.Id
import java.util.Date

class Message : Id() {
    var userIdFrom = -1
    var topicId = -1
    var userIdTo = -1
    var body: String? = null
    var userNameFrom: String? = null
    var userNameTo: String? = null
    var dateTo: Date? = null
    var dateFrom: Date? = null
    var comment: String? = null
    var fileList: List<BGServerFile>? = null
    var includes = false
}
