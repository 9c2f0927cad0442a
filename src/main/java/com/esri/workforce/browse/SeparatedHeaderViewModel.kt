/*
 * Extends HeaderViewModel with a mutable flag for showing a separator, true by default.
 */
package com.esri.workforce.browse

class SeparatedHeaderViewModel(
    title: String, var showSeparator: Boolean = true
) : HeaderViewModel(title)
