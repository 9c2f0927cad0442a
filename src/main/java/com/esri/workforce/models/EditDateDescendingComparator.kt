/*
 * Orders assignments newest edit date first by passing b before a to compareValues, so null dates
 * sort last.
 */
package com.esri.workforce.models

import com.esri.agsextensions.editDate
import kotlin.comparisons.compareValues

internal class EditDateDescendingComparator : Comparator<Assignment> {
    override fun compare(a: Assignment, b: Assignment) = compareValues(
        b.feature.editDate, a.feature.editDate
    )
}
