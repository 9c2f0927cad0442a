/*
 * Looks up the host activity at call time and returns its default view model factory; throws when
 * detached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ShowMapActivityFactory4(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = ({ fragment.requireActivity() })().defaultViewModelProviderFactory
}
