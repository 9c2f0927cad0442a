/*
 * Resolves the fragment's activity on each call and returns its view model store; throws if
 * detached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ShowMapActivityStore3(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = ({ fragment.requireActivity() })().viewModelStore
}
