package com.esri.workforce.assignmentList

/**
 * Title row of a section in the assignment and search lists. The list decides which headers show
 * a separator; until it does, none is shown.
 */
open class HeaderViewModel(val title: String) {

    var showSeparator: Boolean = false
}
