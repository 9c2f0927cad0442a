/*
 * Wraps one fixed fragment as a producer function that always returns that same fragment.
 */
package com.esri.workforce

import androidx.fragment.app.Fragment

private class MainFragmentProducer(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment = fragment
}
