/*
 * Feeds a RecyclerView from an owned mutable list of items with ids, while subclasses create views
 * and fill them through the inner BaseViewHolder. setList replaces all contents and redraws
 * everything. addItem and removeItem change a single position and send the matching insert or
 * remove notice. Each holder listens for clicks on its root view and forwards the view, adapter
 * position and item to the listener set through setOnItemClickEvent.
 */
package ru.seltevo.myprovider.viewBeans

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.seltevo.myprovider.beans.Id
import ru.seltevo.myprovider.utils.Utils

abstract class BaseListAdapter<K : BaseListAdapter<K, T>.BaseViewHolder, T : Id> :
    RecyclerView.Adapter<K>() {

    /**
     * The renamed getter keeps the property's generated getList from clashing with the explicit
     * getList method below.
     */
    @get:JvmName("listValue")
    protected val list: MutableList<T>? = ArrayList()

    fun getList(): List<T>? {
        return list
    }

    /**
     * A null argument leaves the current items untouched. Otherwise the elements are copied in, so
     * later changes to the caller's list don't show here.
     */
    fun setList(list: List<T>?) {
        if (list != null) {
            this.list?.clear()
            this.list?.addAll(list)
            notifyDataSetChanged()
        }
    }

    private var onItemClickEvent: OnItemClickEvent<T>? = null

    fun setOnItemClickEvent(event: OnItemClickEvent<T>?) {
        onItemClickEvent = event
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        return list?.get(position)?.id?.toLong() ?: -1
    }

    override fun onBindViewHolder(holder: K, position: Int) {
        list?.getOrNull(position)?.let { holder.bind(it, position) }
    }

    abstract inner class BaseViewHolder(val view: View) :
        RecyclerView.ViewHolder(view), View.OnClickListener {
        init {
            view.setOnClickListener(this)
        }

        abstract fun bind(item: T, position: Int)

        override fun onClick(v: View) {
            if (onItemClickEvent != null) {
                onItemClickEvent?.onItemClick(v, adapterPosition, getList()!![adapterPosition])
            }
        }
    }

    interface OnItemClickEvent<I : Id>{
        fun onItemClick(view: View?, position:Int, item:I)
    }

    /**
     * Returns the removed item, or null when position is not below the size.
     */
    fun removeItem(position: Int) : T? {
        var item : T? = null
        if (list != null && list.size > position){
            item = list[position]
            list.removeAt(position)
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, list.size)
        }
        return item
    }

    fun addItem(item: T?, position: Int) {
        // Position may equal the size, which appends: with 3 items, position 3 adds a fourth.
        if (list != null && item != null && list.size >= position && position > -1) {
            list.add(position, item)
            notifyItemInserted(position)
            Utils.log("Add pos = $position size = ${list.size}")
        }
    }
}
