package ru.seltevo.myprovider.kernel.limit

import android.widget.EditText
import android.widget.Spinner

/**
 * Callback that receives the sum field and the day spinner.
 */
interface LimitMoveInterface {
    fun moveLimit(editTextSum: EditText, spinner: Spinner)
}
