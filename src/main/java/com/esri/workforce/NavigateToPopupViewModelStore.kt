/*
 * Returns the host activity's view model store, throwing if the fragment is unattached.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class NavigateToPopupViewModelStore(private val fragment: Fragment) : Function0<ViewModelStore> by {
    fragment.requireActivity().viewModelStore
}
