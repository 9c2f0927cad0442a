/*
 * Supplies the list footer: a title with a locale-formatted count of assignments that are not
 * listed, and a visibility that is the inverse of the empty-state message.
 */
package com.esri.workforce.assignmentList

import android.content.res.Resources
import android.icu.text.NumberFormat
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.esri.workforce.R

class AssignmentFooterViewModel(
        val resources: Resources,
        private val remaining: Long,
        showEmptyMessage: MediatorLiveData<Boolean>) {

    val showFooter = showEmptyMessage.map { showEmpty -> !showEmpty }

    fun getTitle(): String {
        val formatter = NumberFormat.getInstance()
        // Digit grouping follows the default locale, so 1234 may become "1,234" before it is put
        // into the title format.
        val countString = formatter.format(remaining)
        val footerFormat = resources.getString(R.string.assignment_footer_title)
        return String.format(footerFormat, countString)
    }
}
