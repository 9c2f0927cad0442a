/*
 * Hands out the host activity's default ViewModel factory; requireActivity throws when the
 * fragment is detached.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class OnCreateViewActivityFactoryProducer2(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
