/*
 * Returns the hosting activity's default view model factory on each call; requireActivity throws
 * when detached.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ShowDirectionAppsActivityFactory(private val f: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() =
        f.requireActivity().defaultViewModelProviderFactory
}
