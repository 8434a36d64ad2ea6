/*
 * Shared helpers for an Android app: queued toasts, chunked logging, file names from content URIs,
 * Base64, confirmation dialogs, lenient number parsing, cost formatting, string splitting and
 * joining, and Russian count phrases. Toasts go through the global messageQueue, which one
 * CountDownTimer drains on the main looper, one message per 3.5-second tick. The timer reference
 * lives in Utils and is cleared when the queue runs dry, so the next enqueue starts a new timer.
 * The parse helpers catch any exception and return the caller's default.
 */
package ru.seltevo.myprovider.utils

import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.provider.OpenableColumns
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import java.io.UnsupportedEncodingException
import java.math.BigDecimal
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.MessageFormat
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.regex.Pattern
import ru.seltevo.myprovider.R
import ru.seltevo.myprovider.beans.Id

/**
 * Global queue shared by every caller; showToastByQueue offers to it and the timer's onTick polls
 * from it.
 */
@Volatile
var messageQueue: ConcurrentLinkedQueue<ToastMessage> = ConcurrentLinkedQueue<ToastMessage>()

object Utils {
    // Non-null only while a draining timer runs; onFinish resets it so the next message starts a
    // fresh timer.
    var countDownTimer : CountDownTimer? = null

    // Error toasts have an empty title and the error flag, which turns the text red; a null
    // context drops the message.
    fun showErrorToast(text: String?, context: Context?) {
        context?.let { showToastByQueue(ToastMessage("", text, true), it) }
    }

    // Null or blank text is dropped without queuing anything.
    fun showToast(text: String?, context: Context?, title: String? = null) {
        context?.let {
            if (notBlankString(text)) {
                showToastByQueue(ToastMessage(title, text), it)
            }
        }

    }

    // Synchronized on Utils, so concurrent callers cannot both see a null timer and start two of
    // them.
    @Synchronized
    private fun showToastByQueue(message: ToastMessage, context: Context) {

        messageQueue.offer(message)

        if (countDownTimer == null) {

            // Runs 35 s with 3.5 s ticks, so one run shows at most about ten messages; anything
            // still queued when it finishes waits until the next call starts a new timer.
            countDownTimer = object: CountDownTimer(35000, 3500) {
                override fun onFinish() {
                    countDownTimer = null
                }

                override fun onTick(millisUntilFinished: Long) {
                    val nextMessage: ToastMessage? = messageQueue.poll()

                    if(nextMessage != null) {
                        // The toast is posted to the context's main looper so it is shown on the
                        // UI thread whatever thread the tick runs on.
                        Handler(context.mainLooper).post {
                            simpleShowToast(nextMessage, context)
                        }
                    } else {
                        // An empty queue stops the timer early; cancel does not call onFinish, so
                        // it is called by hand to clear countDownTimer.
                        this.cancel()
                        this.onFinish()
                    }

                }
            }.start()

        }
    }

    // A non-blank title is put on its own line above the text.
    private fun simpleShowToast(message: ToastMessage, context: Context) {
        val toast = Toast.makeText(
            context,
            if (notBlankString(message.title)) "${message.title}\n${message.text}" else message.text, Toast.LENGTH_LONG
        )

        // toast.view can be null, in which case centring and the red error colour are skipped and
        // the toast shows as is.
        toast.view?.findViewById<TextView>(android.R.id.message)?.let {

            it.gravity = Gravity.CENTER
            if (message.error) {
                it.setTextColor(Color.RED)
            }
        }

        toast.show()
    }

    fun log(message: String?) {
        // Long messages are cut into 700-character pieces logged one after another, e.g. 1500
        // characters log as 700, 700 and 100.
        val maxLogSize = 700
        // A null message logs an empty line under the same tag.
        if(message == null) {
            Log.d("AppLog", "")
            return
        }

        var msg: String = message

        if (msg.length > maxLogSize) {
            val list = mutableListOf<String>()
            while (msg.length > maxLogSize) {
                list.add(msg.substring(0, maxLogSize))
                msg = msg.substring(maxLogSize)
            }
            list.add(msg)
            list.forEach {
                Log.d("AppLog", it)
            }
        } else
            Log.d("AppLog", msg)
    }


    fun getFileName(
        contentResolver: ContentResolver?, uri: Uri,
        defName: String = "indefiniteFile"
    ): String {
        // A null resolver or cursor, an empty cursor or one without the name column gives defName;
        // use closes the cursor.
        contentResolver?.query(uri, null, null, null, null).use { cursor ->
            val nameIndex = cursor?.getColumnIndex(OpenableColumns.DISPLAY_NAME)?.takeIf { it >= 0 }
            // moveToFirst must succeed before getString can read the row.
            if (cursor?.moveToFirst() != true) return defName
            return nameIndex?.let {
                cursor!!.getString(it)
            } ?:defName
        }
    }

    fun encodeToBase64(text: String): String? {
        try {
            val data = text.toByteArray(charset("UTF-8"))
            // URL_SAFE swaps '+' and '/' for '-' and '_', but padding and line breaks stay because
            // NO_PADDING and NO_WRAP are not set; null is returned only if UTF-8 is unsupported.
            return Base64.encodeToString(data, Base64.URL_SAFE)
        } catch (ex: UnsupportedEncodingException) {
            ex.printStackTrace()
        }
        return null
    }

    // The callback runs only on the confirm button; the cancel button just dismisses. positive
    // picks the positive or negative colour for the confirm button, while cancel is always
    // neutral.
    fun confirmAlert(
        message: String,
        context: Context,
        positive: Boolean = true,
        positiveName: String = "Да",
        callback: (() -> Unit)
    ) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)


        builder.setMessage(message)
            .setPositiveButton(positiveName) { dialog, id ->
                callback()
            }
            .setNegativeButton("Отмена", null)

        val alertDialog = builder.create()

        alertDialog.show()

        // Colours are set after show() because the dialog's buttons can be fetched only once it is
        // shown.
        if (positive) {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                ?.setTextColor(context.resources.getColor(R.color.neutralColor))
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(context.resources.getColor(R.color.positiveColor))
        } else {
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                ?.setTextColor(context.resources.getColor(R.color.neutralColor))
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                ?.setTextColor(context.resources.getColor(R.color.negativeColor))
        }

    }

    // A null input gives an empty string without calling md5.
    @Throws(NoSuchAlgorithmException::class)
    fun md5Hash(str: String?): String = str?.let { md5(it) } ?: ""

    // Sorts the given list in place, so the list passed in must really be mutable; ids 3, 1, 2
    // become 1, 2, 3 ascending or 3, 2, 1 descending.
    fun sortListById(list: List<Id>?, byAsc: Boolean) {
        if (list == null) return

        Collections.sort(list) { obj1, obj2 ->
            if (byAsc)
                obj1.id - obj2.id
            else
                obj2.id - obj1.id
        }
    }

    fun isBlankString(value: String?): Boolean = value == null || value.isBlank()

    fun notBlankString(value: String?): Boolean = value != null && !value.isBlank()

    // For example, "ab" with count 3 gives "ababab", and count 0 gives an empty string.
    fun multiLetter(letter: String, count: Int): String = StringBuilder(count).apply {
        for (i in 0 until count) {
            append(letter)
        }
    }.toString()

    fun formatCostByGrouping(value: Double?, sizeGroup: Int, precission: Int): String {
        val symbols = DecimalFormatSymbols().apply {
            decimalSeparator = '.'
            groupingSeparator = ' '
        }
        // Always groups by three with two decimals, using '.' and ' ' in any locale. For example,
        // 1234567.891 becomes "1 234 567.89", and null becomes "0.00".
        return DecimalFormat("###,##0.00", symbols).format(value ?: 0.0)
    }

    // Any failure, including null or surrounding spaces such as " 12", returns defaultValue;
    // @JvmOverloads gives Java callers a one-argument form.
    @JvmOverloads
    fun parseInt(str: String?, defaultValue: Int = 0): Int =
        try {
            Integer.parseInt(str)
        } catch (e: Exception) {
            defaultValue
        }

    fun parseDouble(str: String?, defaultValue: Double) =
        try {
            // The !! turns null into an exception that the catch handles, so null gives
            // defaultValue, as does a comma decimal such as "1,5".
            str!!.toDouble()
        } catch (e: Exception) {
            defaultValue
        }

    fun parseBigDecimal(str: String?, defaultValue: BigDecimal) =
        try {
            // A null or malformed string makes the constructor throw, which yields defaultValue.
            BigDecimal(str)
        } catch (e: Exception) {
            defaultValue
        }

    fun parseFloat(str: String?, defaultValue: Float) =
        try {
            str!!.toFloat()
        } catch (e: Exception) {
            defaultValue
        }

    // The value passes through Double, so digits beyond double precision are lost; 1500 gives "1
    // 500.00 ₽".
    fun formatCost(value: BigDecimal?): String = formatCost(value?.toDouble() ?: 0.0)

    fun formatCost(value: Double?): String = "${formatCostByGrouping(value, 3, 2)} ₽"

    // Null becomes "0.00"; 2.345 rounds half up to "2.35" and 2.5 becomes "2.50".
    fun formatBigDecimalSumm(value: BigDecimal?): String = maskNull(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString()

    fun maskNull(value: BigDecimal?): BigDecimal = value ?: BigDecimal.ZERO

    fun maskNull(value: String?): String {
        // The literal word "null" in any case, such as "NULL", maps to an empty string, as does a
        // real null.
        if (value?.lowercase() == "null") return ""
        return value ?: ""
    }



    // delim is used as a regex, so characters like "." or "|" must be escaped. Trailing empty
    // pieces are dropped but leading ones stay: "a,b,," gives [a, b] and ",a" gives ["", "a"].
    fun toList(valuesStr: String, delim: String): List<String> {
        val result = mutableListOf<String>()
        if (notBlankString(valuesStr)) {
            // trim characters up to ' ' from both ends
            var f = 0
            var e = valuesStr.length - 1
            var isInBlank = true
            // First f moves past leading characters with code ≤ 32, then e moves back past
            // trailing ones; the loop stops at the first visible character from the end.
            while (f <= e) {
                val currSymbol = valuesStr[if (isInBlank) f else e]
                if (isInBlank) {
                    if (currSymbol.code > 32) {
                        isInBlank = false
                    } else {
                        f++
                    }
                } else {
                    if (currSymbol.code > 32) {
                        break
                    } else {
                        e--
                    }
                }
            }
            result.addAll(valuesStr.substring(f, e + 1).split(delim.toRegex()).dropLastWhile { it.isEmpty() })
        }
        return result
    }


    // Splits on commas with any whitespace around them; used by toSet.
    val patternComma = Pattern.compile("\\s*,\\s*")

    // Duplicates collapse and order is lost; "a, b ,a," gives {a, b}, because Pattern.split drops
    // the trailing empty string.
    fun toSet(valuesStr: String): Set<String> {
        val result = HashSet<String>()
        if (notBlankString(valuesStr)) {
            // trim characters up to ' ' from both ends
            var f = 0
            var e = valuesStr.length - 1
            var isInBlank = true
            while (f <= e) {
                val currSymbol = valuesStr[if (isInBlank) f else e]
                if (isInBlank) {
                    if (currSymbol.code > 32) {
                        isInBlank = false
                    } else {
                        f++
                    }
                } else {
                    if (currSymbol.code > 32) {
                        break
                    } else {
                        e--
                    }
                }
            }
            result.addAll(patternComma.split(valuesStr.substring(f, e + 1)))
        }
        return result
    }

    // Each element is appended via its string form, so a null element shows as "null"; [1, 2, 3]
    // gives "1,2,3" and an empty iterable gives "".
    @JvmStatic
    @JvmOverloads
    fun toString(valuesList: Iterable<*>?, delim: String = ","): String {
        if(valuesList == null) return ""
        val s = StringBuilder()
        for (value in valuesList) {
            s.append(value).append(delim)
        }
        // At least one delimiter was appended here, so cutting delim.length characters removes
        // exactly the trailing one.
        if (s.isNotEmpty()) {
            s.setLength(s.length - delim.length)
        }
        return s.toString()
    }


    // above 20 the word form follows the last digit of the count, or the many form for a count
    // ending in 11 to 19, such as 111
    fun formatCount(field: Int, count:Int): String = when(field) {
        // The choice ranges pick a form for 0, 1, 2 to 4, over 4 up to 20, and over 20, where the
        // inner format chooses by the last digit. So 21 gives "21 год", 111 gives "111 лет" (11 to
        // 19 maps to 0), and 20 gives "20 лет". {0} uses the default locale's number format, so
        // 1000 may print with a grouping separator. Any other field throws
        // IllegalArgumentException.
        Calendar.YEAR ->
            MessageFormat.format(
                "{0} {0, choice, 0#лет| 1#год| 2#года| 3#года| 4#года| 4<лет| 20<{1}}",
                count, MessageFormat.format(
                    "{0, choice, 0#лет| 1#год| 2#года| 3#года| 4#года| 4<лет}",
                    if (count % 100 in 11..19) 0 else count % 10
                )
            )
        Calendar.MONTH ->
            MessageFormat.format(
                "{0} {0, choice, 0#месяцев| 1#месяц| 2#месяца| 3#месяца| 4#месяца| 4<месяцев| 20<{1}}",
                count, MessageFormat.format(
                    "{0, choice, 0#месяцев| 1#месяц| 2#месяца| 3#месяца| 4#месяца| 4<месяцев}",
                    if (count % 100 in 11..19) 0 else count % 10
                )
            )
        // Both week fields share one phrasing, and so do HOUR and HOUR_OF_DAY below.
        Calendar.WEEK_OF_YEAR, Calendar.WEEK_OF_MONTH ->
            MessageFormat.format(
                "{0} {0, choice, 0#недель| 1#неделя| 2#недели| 3#недели| 4#недели| 4<недель| 20<{1}}",
                count, MessageFormat.format(
                    "{0, choice, 0#недель| 1#неделя| 2#недели| 3#недели| 4#недели| 4<недель}",
                    if (count % 100 in 11..19) 0 else count % 10
                )
            )
        Calendar.DATE ->
            MessageFormat.format(
                "{0} {0, choice, 0#дней| 1#день| 2#дня| 3#дня| 4#дня| 4<дней| 20<{1}}",
                count, MessageFormat.format(
                    "{0, choice, 0#дней| 1#день| 2#дня| 3#дня| 4#дня| 4<дней}",
                    if (count % 100 in 11..19) 0 else count % 10
                )
            )
        Calendar.HOUR, Calendar.HOUR_OF_DAY ->
            MessageFormat.format(
                "{0} {0, choice, 0#часов| 1#час| 2#часа| 3#часа| 4#часа| 4<часов| 20<{1}}",
                count, MessageFormat.format(
                    "{0, choice, 0#часов| 1#час| 2#часа| 3#часа| 4#часа| 4<часов}",
                    if (count % 100 in 11..19) 0 else count % 10
                )
            )
        Calendar.MINUTE ->
            MessageFormat.format(
                "{0} {0, choice, 0#минут| 1#минута| 2#минуты| 3#минуты| 4#минуты| 4<минут| 20<{1}}",
                count, MessageFormat.format(
                    "{0, choice, 0#минут| 1#минута| 2#минуты| 3#минуты| 4#минуты| 4<минут}",
                    if (count % 100 in 11..19) 0 else count % 10
                )
            )

        else ->
            throw IllegalArgumentException()

    }

    // Both ends are inclusive: (2, 5) gives [2, 3, 4, 5], and min > max gives an empty list.
    fun integerRange(min: Int, max:Int) : List<Int> {
        val list = ArrayList<Int>(maxOf(max - min, 0))
        if(min <= max) {
            for (i in min..max) {
                list.add(i)
            }
        }
        return list
    }

}
