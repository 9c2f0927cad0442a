/*
 * Fetches the back stack entry for navGraphId from the fragment's NavController, which throws when
 * that graph is not on the back stack.
 */
package com.esri.workforce

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController

class OnCreateViewNavGraphBackStackEntryProducer(private val fragment: Fragment, @IdRes private val navGraphId: Int) : () -> NavBackStackEntry {
    override fun invoke(): NavBackStackEntry = fragment.findNavController().getBackStackEntry(navGraphId)
}
