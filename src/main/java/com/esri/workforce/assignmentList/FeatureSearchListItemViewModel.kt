/*
 * Backs one row of the place search results for a feature. The title and popup are built once from
 * the feature. The subtitle is filled by an address lookup started in init. The type icon is
 * loaded on a background dispatcher. The distance label is recomputed whenever the observed
 * location changes. The subtitle shares an address cache, keyed by the geometry's center point,
 * with whoever supplied it, so a point that has already been resolved skips the lookup. Making the
 * row current hands this object back through the callbacks to show place details.
 */
package com.esri.workforce.assignmentList

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.collection.LruCache
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.liveData
import com.esri.agsextensions.CoordinateFormat
import com.esri.agsextensions.CoordinateFormatOptions
import com.esri.agsextensions.DistanceHelper
import com.esri.agsextensions.createSwatch
import com.esri.agsextensions.coordinateString
import com.esri.agsextensions.geoElementTitle
import com.esri.agsextensions.reverseGeocodeAddress
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReference
import com.esri.arcgisruntime.layers.FeatureLayer
import com.esri.arcgisruntime.location.LocationDataSource
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.tasks.geocode.LocatorTask
import com.esri.authentication.UserService
import com.esri.search.FeatureSearchResult
import com.esri.workforce.GraphicUtils
import com.esri.workforce.ThumbnailCache
import com.esri.workforce.geodeticDistanceString
import com.esri.workforce.models.Worker
import com.esri.workforce.workforce.WorkerStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeatureSearchListItemViewModel(
    private val context: Context,
    private val viewModelScope: CoroutineScope,
    private val callbacks: PlaceSearchListItem.Callbacks,
    val featureSearchResult: FeatureSearchResult,
    private val locationLiveData: LiveData<LocationDataSource.Location>,
    val isWorker: Boolean,
    private val workerStore: WorkerStore,
    addressCache: LruCache<Point, String>,
    locator: LocatorTask,
    spatialReference: SpatialReference
) : PlaceSearchListItem {

    /**
     * Location title.
     */
    override val title: String = findTitle(context, featureSearchResult)

    /**
     * Subtitle / location address.
     */
    override val subTitle: LiveData<String> get() {
        return _subTitle
    }
    /**
     * Starts null, so the row shows no subtitle until init fills it from the cache or the launched
     * coroutine sets an address or coordinate string.
     */
    private val _subTitle = MutableLiveData<String>(null)

    /**
     * Type Icon: The feature image or a worker's profile image.
     */
    override val typeImageView: LiveData<Drawable?> = liveData {
        // The liveData builder runs loadTypeImage only once the icon has an active observer; a
        // null result is emitted as is, leaving the icon empty.
        emit(loadTypeImage())
    }

    /**
     * Distance label: The distance from the current location to this feature.
     */
    override val distance: LiveData<String> by lazy {
        // The emitted location is ignored; findDistance reads locationLiveData.value itself, so
        // each emission recalculates from the current value.
        locationLiveData.map { _: LocationDataSource.Location? ->
            findDistance()
        }
    }

    /**
     * The [Popup] associated with this entity.
     */
    var popup = findPopup(featureSearchResult.feature)

    init {
        // A feature whose geometry has no extent center never gets a subtitle.
        featureSearchResult.graphic.geometry?.extent?.center?.also { location ->
            val cached = addressCache[location]
            if (cached != null) {
                _subTitle.value = cached
            } else {
                // Reverse geocode to find a subtitle/address string.
                viewModelScope.launch {
                    // The subtitle is set from inside the coroutine, so viewModelScope must
                    // dispatch on the main thread, because LiveData.setValue throws when called
                    // from other threads.
                    locator.reverseGeocodeAddress(location)?.also {
                        _subTitle.value = it
                        addressCache.put(location, it)
                    } ?: run {
                        // Reverse geocoding didn't work, so show the geometry as coordinates.
                        val formatOptions = CoordinateFormatOptions(
                            6, CoordinateFormat.Automatic, spatialReference)
                        // If both the reverse geocode and the coordinate formatting give null, the
                        // subtitle stays null and nothing is cached, so a later row for the same
                        // point tries the lookup again.
                        location.coordinateString(context, formatOptions)?.also {
                            _subTitle.value = it
                            addressCache.put(location, it)
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * @return The title to use with a row in the place search results.
         */
        fun findTitle(context: Context, featureSearchResult: FeatureSearchResult): String {
            return findPopup(featureSearchResult.feature).geoElementTitle(context.resources)
        }

        /**
         * @return A [Popup] instance to use in the UI.
         */
        fun findPopup(feature: Feature): Popup {
            // The layer's popup definition takes precedence. The table's definition is used only
            // when the table's layer is not a FeatureLayer or has no definition.
            return Popup(feature,
                ((feature.featureTable.layer as? FeatureLayer)?.popupDefinition
                    ?: feature.featureTable?.popupDefinition))
        }
    }

    /**
     * Two rows are equal when they wrap the same feature, whatever their other constructor
     * arguments are.
     */
    override fun equals(other: Any?): Boolean {
        return (other as? FeatureSearchListItemViewModel)?.let {
            it.featureSearchResult.feature == featureSearchResult.feature
        } ?: false
    }

    private fun findDistance(): String {
        // Before any location arrives, locationLiveData.value is null and is passed to the helper
        // unchanged.
        return DistanceHelper.geodeticDistanceString(
            context.resources,
            locationLiveData.value,
            featureSearchResult.graphic.geometry?.extent?.center
        )
    }

    override fun makeItemCurrent() {
        callbacks.showPlaceDetails(this)
    }

    suspend fun loadTypeImage(): Drawable? {
        return withContext(Dispatchers.Default) {
            val feature = featureSearchResult.feature
            // A worker's icon is its profile thumbnail at 24 pixels. Any other feature's icon is a
            // swatch of the symbol its layer's renderer picks for it, or null when the table's
            // layer is not a FeatureLayer.
            if (isWorker) {
                val worker = Worker(feature, workerStore)
                fetchThumbnail(worker, 24f, context.resources)
            } else {
                val layer = feature.featureTable?.layer as? FeatureLayer
                layer?.let {
                    val symbol = it.renderer.getSymbol(feature)
                    BitmapDrawable(context.resources, symbol.createSwatch(context, 0))
                }
            }
        }
    }

    private suspend fun fetchThumbnail(
        worker: Worker,
        sizePixels: Float,
        resources: Resources
    ): BitmapDrawable? {
        return withContext(Dispatchers.Default) {
            // Yields null when UserService has no user, because the thumbnail lookup needs that
            // user's portal and silo identifier.
            val user = UserService.user ?: return@withContext null
            val bitmap = ThumbnailCache.imageForWorker(worker, user.portal, user.siloIdentifier, resources)
            val drawable = GraphicUtils.createWorkerImage(worker, bitmap, resources, sizePixels)
            BitmapDrawable(resources, drawable)
        }
    }
}
