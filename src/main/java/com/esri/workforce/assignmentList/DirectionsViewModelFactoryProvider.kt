/*
 * Returns the host activity's default ViewModel factory when invoked; requireActivity throws if
 * the fragment is detached.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DirectionsViewModelFactoryProvider(private val fragment: Fragment)
    : () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
