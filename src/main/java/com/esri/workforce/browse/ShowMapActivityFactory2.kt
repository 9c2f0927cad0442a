/*
 * Returns the host activity's default view model factory, looked up each call; requireActivity
 * throws when detached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ShowMapActivityFactory2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = ({ fragment.requireActivity() })().defaultViewModelProviderFactory
}
