/*
 * A map compass image that counter-rotates against the attached MapView's rotation, hides itself
 * when the map points north, and resets rotation when clicked. The attached map is held through an
 * observable property, so switching maps moves the rotation listener along with it.
 */
package com.esri.workforce.compass

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener
import com.esri.arcgisruntime.mapping.view.MapView
import kotlin.properties.Delegates

class MapViewCompassButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Replacing the map removes the listener from the old one, so only the current map drives the
     * icon.
     */
    private var _mapView: MapView? by Delegates.observable(null) { _, previous, new ->
        previous?.removeMapRotationChangedListener(onMapRotationChanged)
        new?.addMapRotationChangedListener(onMapRotationChanged)
    }

    private val onMapRotationChanged = MapRotationChangedListener {
        // If reading the rotation throws, the event is skipped and the icon keeps its last state.
        val mapRotation = try {
            it.source.mapRotation
        } catch (e: Exception) {
            return@MapRotationChangedListener
        }

        if (mapRotation == 0.0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            scaleType = ImageView.ScaleType.MATRIX

            val matrix = Matrix()
            // The image turns opposite to the map around the drawable's centre. For example, a map
            // rotation of 90 gives a rotation of -90, so the needle still points north.
            matrix.postRotate(
                -mapRotation.toFloat(), drawable.bounds.width() / 2f, drawable.bounds.height() / 2f
            )
            imageMatrix = matrix
        }
    }

    init {
        setOnClickListener(this@MapViewCompassButton)
    }

    fun setMapView(mapView: MapView?) {
        _mapView = mapView
    }

    /**
     * This does nothing until setMapView has supplied a map.
     */
    override fun onClick(v: View?) {
        _mapView?.resetMapRotation()
    }
}
