/*
 * Producer that always returns the fragment it was constructed with.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment

class SpecialFragmentProvider(
    private val fragment: Fragment) :
    () -> Fragment {
    override fun invoke() = fragment
}
