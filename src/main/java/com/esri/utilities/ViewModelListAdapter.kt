package com.esri.utilities

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

/**
 * Base class for a [ListAdapter] that accepts a [ViewModel] for use with data binding.
 */
abstract class ViewModelListAdapter<T>(
    private val lifecycleOwner: LifecycleOwner,
    private val dataBindingID: Int,
    diffCallback: DiffUtil.ItemCallback<T> = ViewModelDiffCallback()
) : ListAdapter<T, ViewModelViewHolder<T>>(diffCallback) {

    /**
     * Inflates the layout given by the view type and creates a view holder for it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewModelViewHolder<T> {
        // viewType is used as the layout resource ID, so getItemViewType must return a layout ID.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(parent.context),
            viewType,
            parent,
            false
        )

        // The lifecycle owner lets LiveData bound in the layout update the row.
        return ViewModelViewHolder(binding, lifecycleOwner)
    }

    /**
     * Binds the view to view model.
     */
    override fun onBindViewHolder(holder: ViewModelViewHolder<T>, position: Int) {
        // dataBindingID is the binding variable each item layout assigns the item to.
        holder.bind(getItem(position), dataBindingID)
    }

    /**
     * Allows the subclass to specify the view type that represents
     * the correct layout resource for the item at the given position
     * in the data set.
     */
    abstract override fun getItemViewType(position: Int): Int


}
