/*
 * Binds contract status rows for a RecyclerView. Positions in the set passed by the caller become
 * header rows that hold the status-change controls, and every other row shows one status period.
 * setData must run before binding, because it works out the flags that the bind methods read. The
 * header binding stores its date field and spinner in adapter fields, where the date picker and
 * changeStatus later read them. changeStatus builds the request and asks the user to confirm it;
 * confirmChange handles a second confirmation when the server asks for one, and then the setData
 * callback reloads the data.
 */
package ru.seltevo.myprovider.kernel.statusChange

import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.Calendar
import java.util.Date

import org.json.JSONObject

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.kernel.statusChange.bean.ContractStatus
import ru.seltevo.myprovider.kernel.statusChange.bean.ContractStatusChangeParameters
import ru.seltevo.myprovider.utils.AppUtils
import ru.seltevo.myprovider.utils.BaseResponse
import ru.seltevo.myprovider.utils.ConUtils
import ru.seltevo.myprovider.utils.TimeUtils
import ru.seltevo.myprovider.utils.Utils
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

/**
 * View types returned by getItemViewType and checked again in onCreateViewHolder.
 */
private const val TYPE_ITEM = 0
private const val TYPE_HEADER = 1

class StatusListAdapter(val context: Context) : BaseListAdapter<StatusListAdapter.StatusBaseHolder, ContractStatus>() {
    /**
     * Set by the header binding so that changeStatus can read the chosen entry of dateList.
     */
    private var statusFromSpinner: Spinner? = null
    /**
     * Set by the header binding so that the date picker listener can write the picked date into
     * it.
     */
    private var statusFromEditText: EditText? = null
    private var changeParams: ContractStatusChangeParameters? = null
    /**
     * Stays null until the user picks a date; changeStatus treats null as no date chosen when one
     * fixed change date is offered.
     */
    var calendar: Calendar? = null
    /**
     * These four flags are worked out from changeParams in setData and read by HeaderHolder.bind.
     */
    private var changeable = false
    private var canChange = false
    private var futureChange = false
    private var canCancelFutureChange = false
    /**
     * The day after the server date from the contract data; the date picker opens on this day.
     */
    private val nextDay: Calendar
    private val datePicker: DatePickerDialog
    private var isCurrent = false
    /**
     * Adapter positions drawn as headers. The set starts empty, so every row is an item until
     * setData supplies positions.
     */
    private var sectionHeader: Set<Int> = HashSet<Int>()

    init {
        val contractData = AppUtils.contractData
        nextDay = TimeUtils.getNextDay(TimeUtils.convertDateToCalendar(contractData?.serverDate))
        // The listener sets only the year, month and day of calendar and keeps the time fields
        // from the first Calendar.getInstance. It then shows the date in the shared edit text as
        // dd.MM.yyyy.
        datePicker = DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, y, m, d ->
                    if (calendar == null) {
                        calendar = Calendar.getInstance()
                    }
                    calendar?.set(Calendar.YEAR, y)
                    calendar?.set(Calendar.MONTH, m)
                    calendar?.set(Calendar.DAY_OF_MONTH, d)
                    statusFromEditText?.setText(TimeUtils.format(calendar, "dd.MM.yyyy"))
                },
                nextDay[Calendar.YEAR],
                nextDay[Calendar.MONTH],
                nextDay[Calendar.DAY_OF_MONTH]
        )
    }


    /**
     * Replaces the rows and works out the change flags again. A null sectionHeader keeps the
     * previous header positions. changeable holds only when the contract's current status is in
     * changeableStatuses. canChange needs either a fixed date or a non-empty dateList. Cancelling
     * a future change also needs changeable. Example: status 0, changeableStatuses {0, 4} and a
     * dateList of two dates make both changeable and canChange true.
     */
    fun setData(list: List<ContractStatus>, sectionHeader: Set<Int>?, changeParams: ContractStatusChangeParameters?, isCurrent: Boolean) {
        if (sectionHeader != null) {
            this.sectionHeader = sectionHeader
        }
        setList(list)
        this.changeParams = changeParams
        this.isCurrent = isCurrent
        changeable = changeParams?.changeableStatuses?.contains(AppUtils.contractData?.status) == true
        canChange = changeParams != null && (changeParams.date != null || !changeParams.dateList.isNullOrEmpty())
        futureChange = changeParams?.hasFutureChange ?: false
        canCancelFutureChange = changeable && changeParams?.canCancel == true
    }

    override fun getItemViewType(position: Int): Int {
        return if (sectionHeader.contains(position)) TYPE_HEADER else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusBaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_HEADER) {
            // Create header view
            val v = inflater.inflate(R.layout.list_item_status_header, parent, false)
            return HeaderHolder(v)
        }
        // Create normal row
        val v = inflater.inflate(R.layout.list_item_status_row, parent, false)
        return ItemHolder(v)
    }

    /**
     * Shows the change form, a notice about a scheduled change, or a message saying why no change
     * is allowed, using the flags from setData.
     */
    inner class HeaderHolder(view: View) : StatusBaseHolder(view) {
        private val statusFromEditText: EditText = view.findViewById(R.id.statusFromEditText)
        private val statusTitleChangeTextView: TextView = view.findViewById(R.id.statusTitleChangeTextView)
        private val statusFromSpinner: Spinner = view.findViewById(R.id.statusFromSpinner)
        private val statusWrongTextView: TextView = view.findViewById(R.id.statusWrongTextView)
        private val statusChangeLayout: ConstraintLayout = view.findViewById(R.id.statusChangeLayout)
        private val statusActionButton: Button = view.findViewById(R.id.statusActionButton)
        private val statusChangeScheduledLayout: ConstraintLayout = view.findViewById(R.id.statusChangeScheduledLayout)
        private val statusCommentSheduledTextView: TextView = view.findViewById(R.id.statusCommentSheduledTextView)
        private val cancelScheduledButton: Button = view.findViewById(R.id.cancelScheduledButton)

        override fun bind(item: ContractStatus, position: Int) {
            // Given to the adapter so that the date picker listener writes into this header's
            // field.
            this@StatusListAdapter.statusFromEditText = statusFromEditText
            var statusWrongTitle: String = ""
            if (changeParams == null) {
                statusWrongTitle = context.resources.getString(R.string.status_changeForbidden)
            }
            if (!canChange) {
                statusWrongTitle = context.resources.getString(R.string.status_changeForbiddenByStatus)
            }
            // The form starts hidden and is shown only when a change is possible and no change is
            // scheduled yet.
            statusChangeLayout.setVisibility(View.GONE)
            if (canChange && !futureChange) {
                statusChangeLayout.setVisibility(View.VISIBLE)
                statusFromSpinner.setVisibility(View.GONE)
                statusFromEditText.setVisibility(View.GONE)
                // The title and button wording follow the contract's current status: status 0 gets
                // the suspend wording and any other status gets the activate wording.
                statusTitleChangeTextView.setText(if (AppUtils.contractData?.status == 0) "Приостановить договор с" else "Активировать договор с")
                // A fixed date gives a text field that opens the date picker; otherwise the
                // server's date list fills a spinner.
                if (changeParams?.date != null) {
                    statusFromEditText.setVisibility(View.VISIBLE)
                    statusFromEditText.setOnClickListener(View.OnClickListener { datePicker.show() })
                } else if (!changeParams?.dateList.isNullOrEmpty()) {
                    statusFromSpinner.setVisibility(View.VISIBLE)
                    this@StatusListAdapter.statusFromSpinner = statusFromSpinner
                    // Each spinner entry's id is its index in dateList, and changeStatus uses that
                    // id to find the date again. Example: dates [d0, d1] give the entries (0, d0)
                    // and (1, d1).
                    val list = ArrayList<IdTitle>()
                    var i = 0
                    for (d in changeParams?.dateList!!) {
                        val c = TimeUtils.format(d, "dd.MM.yyyy")
                        list.add(IdTitle(i, c))
                        ++i
                    }
                    val spinnerAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, list)
                    statusFromSpinner.setAdapter(spinnerAdapter)
                } else {
                    statusWrongTitle = context.resources.getString(R.string.status_changeForbidden)
                    statusChangeLayout.setVisibility(View.GONE)
                }
                statusActionButton.setText(if (AppUtils.contractData?.status == 0) "Приостановить" else "Активировать")
                statusActionButton.setOnClickListener(View.OnClickListener { changeStatus(false) })
            }
            statusWrongTextView.setText(statusWrongTitle)
            // The message row appears only when a reason was set above.
            statusWrongTextView.setVisibility(if (Utils.notBlankString(statusWrongTitle)) View.VISIBLE else View.GONE)
            statusChangeScheduledLayout.setVisibility(View.GONE)
            cancelScheduledButton.setVisibility(View.GONE)
            // The scheduled-change notice does not depend on the change form. The cancel button
            // appears only when the contract's status is changeable and the server allows
            // cancelling.
            if (futureChange) {
                statusChangeScheduledLayout.setVisibility(View.VISIBLE)
                statusCommentSheduledTextView.setText(context.resources.getString(R.string.status_changeScheduled))
                if (canCancelFutureChange) {
                    cancelScheduledButton.setVisibility(View.VISIBLE)
                    statusCommentSheduledTextView.setText(context.resources.getString(R.string.status_changeScheduled) + " " + context.resources.getString(R.string.status_canCancelChange))
                    // changeStatus(true) sends no date, and its target status is always "0".
                    cancelScheduledButton.setOnClickListener { changeStatus(true) }
                }
            }
        }
    }

    inner class ItemHolder(view: View) : StatusBaseHolder(view) {
        private val chapterStatusTextView: TextView = view.findViewById(R.id.chapterStatusTextView)
        private val statusPeriodTextView: TextView = view.findViewById(R.id.statusPeriodTextView)
        private val statusValueTextView: TextView = view.findViewById(R.id.statusValueTextView)
        private val statusCommentTextView: TextView = view.findViewById(R.id.statusCommentTextView)

        override fun bind(item: ContractStatus, position: Int) {
            // This is visible only on the row at position 1, and only when setData was called with
            // isCurrent true.
            chapterStatusTextView.setVisibility(if (position == 1 && isCurrent) View.VISIBLE else View.GONE)
            statusPeriodTextView.setText(TimeUtils.formatPeriod(item.dateFrom, item.dateTo))
            val statusMap = AppUtils.contractData?.statusMap
            // A status code that is missing from the contract's status map shows as empty text.
            val status = statusMap?.get(item.status) ?: ""
            statusValueTextView.setText(status)
            statusCommentTextView.setText(item.comment)
        }
    }

    /**
     * Shared base type, so that one adapter can hold both kinds of holder.
     */
    abstract inner class StatusBaseHolder(view: View) : BaseViewHolder(view)

    /**
     * Builds an ordered parameter map for the status action and sends it only after the user
     * confirms. For a change, the target is the first changeable status that differs from the
     * current one. The date comes from the picker or from the selected spinner entry. If no date
     * is set, an error toast appears and nothing is sent. Example: current status 0 and
     * changeableStatuses {0, 4} send status=4.
     */
    fun changeStatus(cancel: Boolean) {
        /**
         * Default target, used when cancelling or when no other changeable status exists: "4" only
         * for a change from status 0, "0" in every other case.
         */
        var targetStatus = if (AppUtils.contractData?.status == 0 && !cancel) "4" else "0"
        var date: Date? = null
        val params: MutableMap<String, String> = LinkedHashMap()
        params["action"] = "status"
        params["operation"] = "changeStatus"
        params["cancel"] = cancel.toString()
        var confirmMes: String
        if (!cancel) {
            if (changeParams != null && changeParams!!.changeableStatuses != null) {
                for (s in changeParams!!.changeableStatuses!!) {
                    if (AppUtils.contractData?.status == s) {
                        continue
                    }
                    targetStatus = s.toString()
                    break
                }
            }
            if (changeParams?.date != null) {
                if (calendar != null) {
                    date = calendar!!.time
                }
            } else {
                // With no fixed date, the selected spinner entry's id is an index into dateList.
                // getOrNull gives null for an id out of range, and the missing-date check below
                // then stops the request.
                val item = statusFromSpinner?.selectedItem
                if (item is IdTitle) {
                    val id = item.id
                    if (changeParams?.dateList != null) date = changeParams?.dateList?.getOrNull(id)
                }
            }
            if (date == null) {
                Utils.showErrorToast("Укажите дату", context)
                return
            }
            val dateStr = TimeUtils.format(date, "dd.MM.yyyy")
            params["date"] = dateStr
            confirmMes = "Вы уверены, что хотите " + (if (AppUtils.contractData?.status == 0) "приостановить" else "активировать") + " c " + dateStr + " ?"
        } else {
            confirmMes = "Вы уверены, что хотите отменить?"
        }
        params["status"] = targetStatus
        /**
         * The request runs only inside the confirmation callback. If the server replies with
         * changeStatusNeedConfirm, the same params go to confirmChange and no reload happens.
         * Otherwise a toast shows the server message, or a default text when the message is blank,
         * and the reload callback runs.
         */
        Utils.confirmAlert(confirmMes, context) {
            val response = object : BaseResponse(context, "status") {
                override fun response(response: JSONObject) {
                    val changeStatusNeedConfirm = response.optBoolean("changeStatusNeedConfirm", false)
                    var message: String = response.optString("message")
                    if (changeStatusNeedConfirm) {
                        if (Utils.isBlankString(message)) message = "Подтверждение смены статуса"
                        confirmChange(message, params)
                        return
                    }
                    Utils.showToast(if (!Utils.notBlankString(message)) "Запрос выполнен" else message, context)
                    setData?.invoke()
                }
            }
            ConUtils.httpRequest(params, response)
        }
    }

    /**
     * Reload callback supplied by StatusSubFragment; when it is null, nothing reloads after a
     * change.
     */
    var setData: (() -> Unit)? = null

    /**
     * Second confirmation step. It reuses the map from changeStatus and changes only operation to
     * confirmChangeStatus, so the status, date and cancel values sent are the ones the user
     * already confirmed. It changes the caller's map in place.
     */
    fun confirmChange(mes: String, params: MutableMap<String, String>) {
        Utils.confirmAlert(mes, context) {
            params["operation"] = "confirmChangeStatus"
            val response = object : BaseResponse(context, "status") {
                override fun response(response: JSONObject) {
                    // When the response has no message, the default success text is shown.
                    val message = response.optString("message", "Запрос выполнен")
                    Utils.showToast(message, context)
                    setData?.invoke()
                }
            }
            ConUtils.httpRequest(params, response)
        }
    }
}
