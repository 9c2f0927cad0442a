/*
 * Resolves the fragment's activity on each call and returns its default factory; requireActivity
 * throws if detached.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ShowMapActivityFactory8(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke() = ({ fragment.requireActivity() })().defaultViewModelProviderFactory
}
