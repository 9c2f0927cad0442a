/*
 * Gives the default view model factory of the fragment's host activity, resolved per call; throws
 * when the fragment is unattached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ShowMapActivityFactory6(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = ({ fragment.requireActivity() })().defaultViewModelProviderFactory
}
