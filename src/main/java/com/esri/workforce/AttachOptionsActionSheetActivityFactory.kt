/*
 * Supplies the hosting activity's default view model factory each time it is invoked, for view
 * model delegates.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class AttachOptionsActionSheetActivityFactory(private val f: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() =
        f.requireActivity().defaultViewModelProviderFactory
}
