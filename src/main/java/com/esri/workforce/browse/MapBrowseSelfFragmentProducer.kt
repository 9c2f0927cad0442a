/*
 * Returns the fragment given at construction on every call.
 */
package com.esri.workforce.browse

import androidx.fragment.app.Fragment

class MapBrowseSelfFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
