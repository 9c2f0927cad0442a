/*
 * Returns the hosting activity's default view model factory; requireActivity throws when the
 * fragment is detached.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelActivityFactory(private val f: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = f.requireActivity().defaultViewModelProviderFactory
}
