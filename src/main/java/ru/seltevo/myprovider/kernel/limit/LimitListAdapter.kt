/*
 * Renders a contract's limit movements in a RecyclerView as one of three row kinds: a header, an
 * active-limit row or a history row. setData or setDataHistory stores the list, the header
 * positions and the limit parameters, and getItemViewType picks each row's kind from that state.
 * onCreateViewHolder inflates the layout for that kind, and the holder's bind fills it from one
 * ContractLimitMovement. The header holder also reads the adapter's comment and moveInterface, so
 * those should be set before the list is refreshed.
 */
package ru.seltevo.myprovider.kernel.limit

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import java.util.ArrayList
import java.util.Calendar
import java.util.TreeSet

import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.IdTitle
import ru.seltevo.myprovider.kernel.limit.bean.ContractLimitMovement
import ru.seltevo.myprovider.kernel.limit.bean.ContractLimitParameters
import ru.seltevo.myprovider.utils.TimeUtils.format
import ru.seltevo.myprovider.utils.Utils.formatCost
import ru.seltevo.myprovider.utils.Utils.formatCount
import ru.seltevo.myprovider.utils.Utils.integerRange
import ru.seltevo.myprovider.utils.Utils.notBlankString
import ru.seltevo.myprovider.viewBeans.BaseListAdapter

/**
 * View-type codes that getItemViewType returns and onCreateViewHolder switches on; any code other
 * than the two item codes inflates a header.
 */
private const val TYPE_ITEM = 0
private const val TYPE_ITEM_HISTORY = 1
private const val TYPE_HEADER = 2

class LimitListAdapter(val context: Context) : BaseListAdapter<LimitListAdapter.LimitBaseHolder, ContractLimitMovement>() {

    /**
     * Adapter positions that render as a header row instead of an item.
     */
    private var sectionHeader: TreeSet<Int> = TreeSet()
    private var isHistory = false
    /**
     * When null, the header hides the move controls and shows a blocked message in red.
     */
    private var limitParams: ContractLimitParameters? = null
    var moveInterface: LimitMoveInterface? = null
    var comment: String? = null

    /**
     * A null sectionHeader keeps the set already stored, so header positions carry over from an
     * earlier call.
     */
    fun setData(
        list: List<ContractLimitMovement>,
        sectionHeader: TreeSet<Int>?,
        limitParams: ContractLimitParameters?
    ) {
        super.setList(list)
        if (sectionHeader != null) this.sectionHeader = sectionHeader
        this.limitParams = limitParams
        // Reset here so that a plain setData after setDataHistory switches back to active rows.
        isHistory = false
    }

    fun setDataHistory(list: List<ContractLimitMovement>) {
        setData(list, null, null)
        // Must follow setData, which resets the flag to false.
        isHistory = true
    }

    /**
     * The header check comes first, so a position in sectionHeader is a header even in history
     * mode.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            sectionHeader.contains(position) -> TYPE_HEADER
            isHistory -> TYPE_ITEM_HISTORY
            else -> TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LimitBaseHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_ITEM -> ItemHolder(
                inflater.inflate(
                    R.layout.list_item_limit_row_active,
                    parent,
                    false
                )
            )
            TYPE_ITEM_HISTORY -> HistoryHolder(
                inflater.inflate(
                    R.layout.list_item_limit_row,
                    parent,
                    false
                )
            )
            else -> HeaderHolder(
                inflater.inflate(
                    R.layout.list_item_limit_header,
                    parent,
                    false
                )
            )
        }
    }

    abstract inner class LimitBaseHolder(view: View) :
        BaseViewHolder(view)

    /**
     * Shows the current limit and, when parameters are present, a sum field, a day spinner and a
     * button that hands both to moveInterface.
     */
    inner class HeaderHolder(view: View) : LimitBaseHolder(view) {
        private val textViewSum: TextView = view.findViewById(R.id.textViewLimitSum)
        private val textViewComment: TextView = view.findViewById(R.id.textViewLimitComment)
        private val buttonMove: Button = view.findViewById(R.id.buttonLimitMove)
        private val moveLayout: ConstraintLayout = view.findViewById(R.id.layoutMove)
        private val editTextSum: EditText = view.findViewById(R.id.editTextSum)
        private val spinnerDays: Spinner = view.findViewById(R.id.spinnerDays)
        /**
         * Captured once from the layout's own colours so that a recycled holder can undo the red
         * set in the else branch.
         */
        private val commentColors = textViewComment.textColors
        override fun bind(movement: ContractLimitMovement, position: Int) {
            textViewSum.text = "Текущий лимит: ${formatCost(movement.amount)}"
            if (limitParams != null) {
                // A header bound before without parameters gets its controls and colour back.
                moveLayout.visibility = View.VISIBLE
                textViewComment.setTextColor(commentColors)
                // A non-blank adapter comment wins over the default string resource.
                textViewComment.text =
                    if (notBlankString(comment)) comment else context.getResources()
                        .getString(R.string.limit_comment)
                // moveInterface is read when the button is clicked, not when the row is bound, so
                // a later assignment still takes effect.
                buttonMove.setOnClickListener {
                    if (moveInterface != null) moveInterface!!.moveLimit(
                        editTextSum,
                        spinnerDays
                    )
                }
                // Each spinner entry carries the day count as its id, e.g. minDays 1 and maxDays 3
                // give entries for 1, 2 and 3 if integerRange includes both ends.
                val comboDays: MutableList<IdTitle> = ArrayList()
                for (day in integerRange(
                    limitParams!!.minDays,
                    limitParams!!.maxDays
                )) {
                    comboDays.add(IdTitle(day, formatCount(Calendar.DATE, day)))
                }
                spinnerDays.adapter =
                    ArrayAdapter(context, android.R.layout.simple_spinner_item, comboDays)
            } else {
                // A non-blank comment replaces the blocked message but is still shown in red.
                textViewComment.text =
                    if (notBlankString(comment)) comment else "Возможность понижения лимита заблокирована"
                textViewComment.setTextColor(Color.RED)
                moveLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Active-limit row showing the amount and, only when dateTo is set, its cancel date and the
     * title for it.
     */
    inner class ItemHolder(view: View) : LimitBaseHolder(view) {
        private val textViewSum: TextView = view.findViewById(R.id.textViewSum)
        private val titleActive: ConstraintLayout = view.findViewById(R.id.constraintLayout)
        private val textViewDateCancel: TextView = view.findViewById(R.id.textViewDateCancel)
        private val textViewTitleDateCancel: TextView =
            view.findViewById(R.id.textViewTitleDateCancel)

        override fun bind(movement: ContractLimitMovement, position: Int) {
            textViewSum.text = formatCost(movement.amount)
            // Both the date and its title are hidden together, so no empty labelled field is left.
            if (movement.dateTo == null) {
                textViewDateCancel.visibility = View.GONE
                textViewTitleDateCancel.visibility = View.GONE
            } else {
                textViewDateCancel.visibility = View.VISIBLE
                textViewTitleDateCancel.visibility = View.VISIBLE
                textViewDateCancel.text = format(movement.dateTo, "dd.MM.yyyy")
            }
            // The column titles are shown only on the first row after the header
            titleActive.visibility = if (position == 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Past-movement row, which adds a status label and the start date to the fields of the active
     * row.
     */
    inner class HistoryHolder(view: View) : LimitBaseHolder(view) {
        private val textViewSum: TextView = view.findViewById(R.id.textViewSum)
        private val textViewStatus: TextView = view.findViewById(R.id.textViewStatus)
        private val textViewDateFrom: TextView = view.findViewById(R.id.textViewDateFrom)
        private val textViewDateCancel: TextView = view.findViewById(R.id.textViewDateCancel)
        private val textViewTitleDateCancel: TextView =
            view.findViewById(R.id.textViewTitleDateCancel)

        override fun bind(movement: ContractLimitMovement, position: Int) {
            textViewSum.text = formatCost(movement.amount)
            if (movement.dateTo == null) {
                textViewDateCancel.visibility = View.GONE
                textViewTitleDateCancel.visibility = View.GONE
            } else {
                textViewDateCancel.visibility = View.VISIBLE
                textViewTitleDateCancel.visibility = View.VISIBLE
                textViewDateCancel.text = format(movement.dateTo, "dd.MM.yyyy")
            }
            textViewStatus.text = getStatusText(movement.status)
            textViewDateFrom.text = format(movement.dateFrom, "dd.MM.yyyy")
        }
    }

    /**
     * Maps status codes 0 to 3 to fixed labels; any other code shows a dash placeholder.
     */
    private fun getStatusText(status: Int): String {
        return when (status) {
            0 -> "Непогашено"
            1 -> "Частично погашено"
            2 -> "Погашено"
            3 -> "Просрочено"
            else -> "- - -"
        }
    }
}
