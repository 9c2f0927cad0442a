/*
 * Supplies the host activity's default view model factory when invoked; requireActivity throws if
 * the fragment is not attached.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class OnResumeActivityFactory(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
