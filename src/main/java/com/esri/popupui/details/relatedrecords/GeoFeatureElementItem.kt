/*
 * Wraps one related map feature as a list row, deriving its title, subtitle, symbol image and
 * distance text. The title and subtitle are fixed at construction, and the symbol image is
 * produced asynchronously in the supplied scope and published through LiveData. The distance is
 * recomputed whenever a caller passes a new location to updateDistanceText.
 */
package com.esri.popupui.details.relatedrecords

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.createSwatch
import com.esri.agsextensions.title
import com.esri.arcgisruntime.UnitSystem
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.popupui.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GeoFeatureElementItem(val feature: ArcGISFeature, resources: Resources, scope: CoroutineScope, val action: () -> Unit) :
        RelatedElementItem {

    // Related geoelement (una geometría del mapa) tiene título
    override val title: String = feature.title(resources)

    // Y un simbolo
    private val _symbolImage = MutableLiveData<Drawable>()
    val symbolImage: LiveData<Drawable> = _symbolImage

    // Tiene subtítulo
    var subtitleText: String = feature.featureTable?.displayName ?: feature.featureTable?.tableName ?: ""

    // Tiene una distancia desde position hasta geometry
    private val _distance = MutableLiveData<String>()
    /**
     * Stays empty until updateDistanceText is first called.
     */
    val distance: LiveData<String> = _distance

    init {
        // cargo el sIMBOLO.
        val renderer = (feature.featureTable?.layer as? FeatureLayer)?.let {
            // When the feature's layer is a FeatureLayer, its name replaces the table-derived
            // subtitle set above.
            val layerRenderer = it.renderer
            subtitleText = it.name
            layerRenderer
        }
        // A feature not in a FeatureLayer gets no symbol image, so symbolImage never emits.
        if (renderer != null) {
            val symbol = renderer.getSymbol(feature)
            scope.launch {
                val density = resources.displayMetrics.density
                val bitmap = symbol.createSwatch(0, density)
                // A null swatch leaves symbolImage without a value.
                if (bitmap != null) {
                    _symbolImage.value = BitmapDrawable(resources, bitmap)
                }
            }
        }
    }

    fun updateDistanceText(location: LocationDataSource.Location?, units: UnitSystem?, resources: Resources) {
        // The distance is measured to the centre of the geometry's extent, falling back to
        // imperial units when none are given.
        this._distance.value =
            DistanceHelper.geodeticDistanceString(resources, location, feature.geometry?.extent?.center, units ?: UnitSystem.IMPERIAL)
    }

    override val itemViewType: Int
        get() = R.layout.related_geoelement_item

    override fun doItemAction() {
        action()
    }
}
