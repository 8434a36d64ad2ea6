package ru.seltevo.myprovider.utils

import android.content.Context
import org.json.JSONObject

/**
 * Changes of the current contract that the screens send to the server.
 */
class ContractService(private val context: Context) {
    /**
     * Sends the old and the new password. onResult gets true once the server has accepted the change; a refusal
     * or a failed request is shown as every other request's.
     */
    fun changePassword(oldPassword: String, newPassword: String, onResult: (Boolean) -> Unit) {
        val params = mapOf("oldPassword" to oldPassword, "newPassword" to newPassword)
        ConUtils.httpRequest(params, object : BaseResponse(context, ConUtils.CHANGE_PASSWORD) {
            override fun response(response: JSONObject) = onResult(true)
        })
    }
}
