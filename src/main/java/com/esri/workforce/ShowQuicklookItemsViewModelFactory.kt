/*
 * Supplies the host activity's default view model factory, throwing if the fragment is unattached.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ShowQuicklookItemsViewModelFactory(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> by {
    fragment.requireActivity().defaultViewModelProviderFactory
}
