/*
 * Builds section header titles that include the item count unless exactly one item is in the
 * section. Headers compare equal by title and separator flag.
 */
package com.esri.workforce.assignmentList

import android.content.res.Resources
import com.esri.workforce.R

class AssignmentHeaderViewModel(
        resources: Resources,
        sectionTitle: String,
        numberOfAssignments: Int
) : HeaderViewModel(findTitle(resources, sectionTitle, numberOfAssignments)) {

    companion object {
        fun findTitle(resources: Resources, sectionTitle: String, numberOfAssignments: Int): String {
            // A count of 0 or 2 goes through the count format with the title and the number;
            // exactly 1 returns the bare section title.
            if (numberOfAssignments != 1) {
                val countString = String.format(resources.getString(R.string.assignment_header_title), sectionTitle, numberOfAssignments)
                return countString
            }
            return sectionTitle

        }
    }

    /**
     * Equality ignores everything but the title text and showSeparator, so two sections with the
     * same title and flag compare equal.
     */
    override fun equals(other: Any?): Boolean {
        val otherHeader = other as? AssignmentHeaderViewModel
                ?: return false
        return otherHeader.title == title && otherHeader.showSeparator == showSeparator
    }
}
