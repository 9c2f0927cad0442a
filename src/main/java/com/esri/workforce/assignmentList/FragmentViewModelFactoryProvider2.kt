/*
 * Hands out the activity's default ViewModel factory; calling it on a detached fragment throws
 * from requireActivity.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryProvider2(private val fragment: Fragment) :
        () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
