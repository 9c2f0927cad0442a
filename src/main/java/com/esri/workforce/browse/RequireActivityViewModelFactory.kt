/*
 * Supplies the host activity's default ViewModel factory to a fragment.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class RequireActivityViewModelFactory(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    /**
     * Looked up on each call; requireActivity throws if the fragment is not attached.
     */
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
