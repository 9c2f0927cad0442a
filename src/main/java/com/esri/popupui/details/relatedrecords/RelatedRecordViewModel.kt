/*
 * A popup detail row for one relationship, passing the relationship title, the related icon and
 * the tap action up to PopupDetailActionViewModel. On top of that it adds an optional
 * feature-count subtitle and its own layout.
 */
package com.esri.popupui.details.relatedrecords

import android.content.Context
import com.esri.popupui.R
import com.esri.popupui.details.PopupDetailActionViewModel

class RelatedRecordViewModel(
    val recordsQueryResult: RelatedRecordsQueryResult,
    context: Context,
    action: () -> Unit
) : PopupDetailActionViewModel(
    recordsQueryResult.relationshipTitle,
    context.getDrawable(R.drawable.ic_related),
    action
) {
    var subtitle: String?

    init {
        // Only show a count when there is more than one related feature
        val relatedFeaturesCount = recordsQueryResult.relatedFeatures.size
        // With 3 features, 3 is passed twice: once to choose the plural form and once as the
        // format argument. With 0 or 1 features the subtitle stays null.
        subtitle = if (relatedFeaturesCount > 1) {
            context.resources.getQuantityString(
                R.plurals.related_record_feature_count,
                relatedFeaturesCount,
                relatedFeaturesCount
            )
        } else
            null
    }

    override val itemViewType: Int = R.layout.popup_details_related_record_view_model
}
