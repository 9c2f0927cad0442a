/*
 * Attaches one view model of type T to a data-binding row layout under a caller-supplied variable
 * ID, sets the lifecycle owner, and applies bindings immediately.
 */
package com.esri.utilities

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import java.security.InvalidParameterException

class ViewModelViewHolder<T>(private val binding: ViewDataBinding, private val lifecycleOwner: LifecycleOwner) : RecyclerView.ViewHolder(binding.root) {

    fun bind(viewModel: T, dataBindingID: Int) {
        // setVariable returns false when the layout declares no variable with this ID, so a
        // mismatched ID throws.
        if (!binding.setVariable(dataBindingID, viewModel)) {
            throw InvalidParameterException("dataBindingID was not found in the layout")
        }
        binding.lifecycleOwner = lifecycleOwner
        binding.executePendingBindings()
    }
}
