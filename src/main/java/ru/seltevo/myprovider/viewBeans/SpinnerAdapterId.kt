/*
 * Spinner adapter that reports each element's id as its item id and finds the position holding a
 * given id.
 */
package ru.seltevo.myprovider.viewBeans

import android.content.Context
import android.widget.ArrayAdapter
import ru.seltevo.myprovider.beans.Id

open class SpinnerAdapterId<T : Id>(context: Context, resource: Int, dataList: List<T>) :
    ArrayAdapter<T>(context, resource, dataList) {
    var dataList = dataList

    override fun getItemId(position: Int): Long {
        return dataList.getOrNull(position)?.id?.toLong() ?: -1
    }

    /**
     * Returns the first matching position, e.g. 1 for id 3 among ids 7, 3, or -1 when none
     * matches.
     */
    fun getPositionById(id: Int):Int {
        for (i in 0 until count) {
            if (getItemId(i) == id.toLong()) {
                return i
            }
        }
        return -1
    }
}
