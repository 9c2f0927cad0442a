/*
 * A list row for a related feature whose table has no geometry, showing the feature's title and
 * handing taps to the callback supplied by its creator.
 */
package com.esri.popupui.details.relatedrecords

import android.content.res.Resources
import com.esri.agsextensions.title
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.popupui.R

class RelatedFeatureElementItem(
    feature: ArcGISFeature,
    resources: Resources,
    val action: () -> Unit
) : RelatedElementItem {
    /**
     * The title is resolved once at construction, so later edits to the feature do not change it.
     */
    override val title = feature.title(resources)

    override val itemViewType = R.layout.related_feature_element_item

    override fun doItemAction() = action()
}
