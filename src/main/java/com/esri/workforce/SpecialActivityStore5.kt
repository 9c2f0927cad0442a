/*
 * Supplies the host activity's ViewModelStore when invoked, so view models kept there are shared
 * by that activity's fragments.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class SpecialActivityStore5(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
