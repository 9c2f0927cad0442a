package com.esri.workforce.legend

import android.content.res.Resources
import com.esri.workforce.R

/**
 * View model for section header rows in the feature layer legend tree view.
 */
class LegendSectionHeaderViewModel(
    resources: Resources,
    legendItem: LegendContent,
    val showSeparator: Boolean
) : LegendListItemViewModel(legendItem) {

    /**
     * Override the [title] in order to wrap the title according to the [indent], like tree dots.
     */
    override val title: String? by lazy {
        // A null or blank title becomes empty, never null.
        if (super.title.isNullOrBlank()) ""
        else if (indent == 0) super.title
        else if (indent % 2 == 0) {
            // Even and odd indents alternate formats, e.g. indent 2 uses the even one and indent 3
            // the odd one.
            resources.getString(R.string.layer_name_indent_even, super.title)
        } else {
            resources.getString(R.string.layer_name_indent_odd, super.title)
        }
    }

}
