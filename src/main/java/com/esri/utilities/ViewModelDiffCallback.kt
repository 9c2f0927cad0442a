package com.esri.utilities

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffCallback to be used by a [ViewModelListAdapter].
 */
class ViewModelDiffCallback<T> : DiffUtil.ItemCallback<T>() {

    // returns true if the two objects are the same
    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any) = oldItem == newItem

    // returns true if the two objects content is the same
    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any) = oldItem == newItem
}
