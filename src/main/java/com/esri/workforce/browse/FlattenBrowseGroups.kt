/*
 * Flattens browse groups into one list, with each group's header before its items.
 */
package com.esri.workforce.browse

import androidx.lifecycle.ViewModel

internal fun flattenBrowseGroups(groups: List<BrowseGroup>): List<ViewModel> = groups.flatMap { group ->
    listOf(group.header) + group.items
}
