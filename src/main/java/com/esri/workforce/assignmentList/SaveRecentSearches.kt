/*
 * Replaces the recent searches stored in settings with the given list.
 */
package com.esri.workforce.assignmentList

import com.esri.search.RecentSearch
import com.esri.workforce.Settings

fun saveRecentSearches(recents: List<RecentSearch>) {
  Settings.recentSearches = recents
}
