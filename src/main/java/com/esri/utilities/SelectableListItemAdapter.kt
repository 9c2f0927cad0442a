package com.esri.utilities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.databinding.DataBindingUtil
import com.esri.utilities.databinding.SelectableListItemBinding

/**
 * An adapter for a [List] of [SelectableListItemViewModel] items.
 */
class SelectableListItemAdapter(private val items: List<SelectableListItemViewModel>) : BaseAdapter() {

    /**
     * The main [View].
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused only if it carries a binding. Otherwise a new row is inflated
        // without attaching it, since the list attaches it.
        val binding = convertView?.run {
            DataBindingUtil.getBinding<SelectableListItemBinding>(this)
        } ?: SelectableListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.viewModel = items[position]
        // Applies the new item now so a recycled row never shows the previous item's values.
        binding.executePendingBindings()
        return binding.root
    }

    /**
     * A selectable list item.
     */
    override fun getItem(position: Int): Any = items[position]

    /**
     * The number of items in the list.
     */
    override fun getCount(): Int = items.size

    /**
     * The position of the item.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
