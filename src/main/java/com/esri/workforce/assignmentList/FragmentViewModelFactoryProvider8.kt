/*
 * Gives the default ViewModel factory of the fragment's activity, throwing through requireActivity
 * if none is attached.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryProvider8(private val fragment: Fragment) :
        () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
