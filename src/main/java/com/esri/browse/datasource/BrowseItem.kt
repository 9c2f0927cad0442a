/*
 * Common shape of a browsable item: title, date, id and text matching.
 */
package com.esri.browse.datasource

import java.util.Calendar

interface BrowseItem {
    val title: String
    val date : Calendar
    val itemId : String
    fun matchesText(searchText : String) : Boolean
}
