/*
 * Yields the host activity's default ViewModel factory; requireActivity makes the call throw while
 * the fragment is unattached.
 */
package com.esri.workforce.assignmentList

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class FragmentViewModelFactoryProvider4(private val fragment: Fragment) :
        () -> ViewModelProvider.Factory {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}
