/*
 * Shows each help item's title in a row and passes taps on a row to clickCallback, along with the
 * item bound to that row. The holder keeps the item set in onBindViewHolder, so a recycled row
 * reports its current item.
 */
package ru.seltevo.myprovider.kernel.help

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.seltevo.myprovider.databinding.FragmentItemBinding
import ru.seltevo.myprovider.kernel.help.PlaceholderContent.PlaceholderItem

/**
 * [RecyclerView.Adapter] that can display a [PlaceholderItem].
 */
class HelpMenuItemRecyclerViewAdapter(
    private val values: List<PlaceholderItem>
) : RecyclerView.Adapter<HelpMenuItemRecyclerViewAdapter.ViewHolder>() {

    /**
     * Read at click time, so it can be assigned after the adapter is built; while it is null, taps
     * do nothing.
     */
    var clickCallback: ((PlaceholderItem) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        return ViewHolder(
            FragmentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = values[position]
        holder.contentView.text = item.title
        holder.item = item

    }

    override fun getItemCount(): Int = values.size

    /**
     * Inner so that the click listener set once in init can reach the adapter's clickCallback. A
     * holder that has never been bound has a null item, and its taps are ignored.
     */
    inner class ViewHolder(binding: FragmentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val contentView: TextView = binding.content
        var item: PlaceholderItem? = null

        init {
            itemView.setOnClickListener {
                item?.let { clickCallback?.invoke(it) }
            }
        }

        override fun toString(): String {
            return super.toString() + " '" + contentView.text + "'"
        }
    }

}
