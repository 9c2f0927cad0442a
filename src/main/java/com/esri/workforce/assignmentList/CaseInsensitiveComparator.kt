package com.esri.workforce.assignmentList

import java.util.Locale

/** Compare two [String]s ignoring cases via their lower case mapping. */
private class CaseInsensitiveComparator : Comparator<Any?> {
  /**
   * Both arguments must be non-null Strings, or the cast throws; ordering follows the device
   * locale.
   */
  override fun compare(o1: Any?, o2: Any?): Int {
    val first = (o1 as String).lowercase(Locale.getDefault())
    val second = (o2 as String).lowercase(Locale.getDefault())

    return compareValues(first, second)
  }
}
