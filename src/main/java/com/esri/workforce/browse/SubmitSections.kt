/*
 * Converts browse sections with the adapter's findItems and submits the result as the adapter's
 * list.
 */
package com.esri.workforce.browse

internal suspend fun MapBrowseFragment.MapsAdapter.submitSections(sections: List<BrowseGroup>) {
    val groups = findItems(sections)

    submitList(groups)
}
