/*
 * Header view model whose equality depends only on its title string.
 */
package com.esri.workforce.browse

import androidx.lifecycle.ViewModel

open class HeaderViewModel(val title: String): ViewModel() {
    /**
     * Null or any object that is not a HeaderViewModel is never equal.
     */
    override fun equals(other: Any?) =
        if (other is HeaderViewModel) {
            val otherHeader = other as HeaderViewModel?
            otherHeader!!.title == title
        } else false
}
