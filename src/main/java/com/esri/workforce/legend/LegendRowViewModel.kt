package com.esri.workforce.legend

import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import com.esri.workforce.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * View model for the legend rows in the feature layer legend tree view.
 */
class LegendRowViewModel(
    private val resources: Resources,
    private val viewModelScope: CoroutineScope,
    private val legendItem: LegendRow
) : LegendListItemViewModel(legendItem) {

    /**
     * Determines whether we've tried fetching the image for this row yet. This only happens once.
     */
    private var hasFetchedImage = false

    /**
     * The size of the legend symbol in DIPs.
     */
    private val imageSizeDp = 24

    /**
     * The actual size, in pixels, of the legend symbol.
     */
    private val imageSizePx = (imageSizeDp * resources.displayMetrics.density).roundToInt()

    /**
     * This is the padding that should applied to the text views when the image view is
     * [View.VISIBLE][android.view.View.VISIBLE], i.e., the [image] is not null.
     */
    val paddingStartWithImage =
        (indent - 1) * resources.getDimensionPixelSize(R.dimen.legend_indentation_width)

    /**
     * This is the padding that should applied to the text views when the image view is
     * [View.GONE][android.view.View.GONE], i.e., the [image] is null.
     */
    val paddingStartWithoutImage =
        (paddingStartWithImage + imageSizePx) + resources.getDimensionPixelSize(R.dimen.legend_symbol_padding)

    /**
     * The actual image used by the UI to draw the legend row.
     */
    private val _image = MutableLiveData<Drawable>()

    /**
     * This [LiveData] provides the start padding for each legend row item in the
     * list view. When the image is null (hidden), the padding is increased by the width of the image
     * effectively leaving empty space in its place.
     */
    val paddingStart = _image.switchMap {
        liveData {
            // With image: (indent - 1) indentation widths, e.g. indent 3 and 16px width gives
            // 32px. Without image: that plus the image size and symbol padding, e.g. 24dp at
            // density 2 is 48px.
            if (it == null) emit(paddingStartWithoutImage) else emit(paddingStartWithImage)
        }
    }

    /**
     * Provides a [Drawable] for the image. If the image is already non-null, this just returns
     * the same instance every time. We only attempt to fetch the image once.
     */
    val image: LiveData<Drawable>
        get() {
            if (hasFetchedImage) {
                return _image
            }
            // Set before any loading starts, so a missing image or a failed load is never retried
            // and later calls just return the same LiveData.
            hasFetchedImage = true

            // postValue is used in both branches, so the value reaches observers on the main
            // thread whichever thread read this property.
            val legendImage = legendItem.image
            // If the image is already available...
            if (legendImage != null) {
                // Post it so that other UI components are updated.
                _image.postValue(BitmapDrawable(resources, legendImage))
            } else {
                // If the image isn't available, but we can fetch it asynchronously...
                (legendItem as? LegendDetail)?.let {
                    // The load runs in viewModelScope, so cancelling that scope drops the result
                    // before it is posted.
                    viewModelScope.launch {
                        val bitmap = it.loadImage(resources, imageSizeDp)
                        // A null bitmap posts null, so the row stays without an image.
                        _image.postValue(bitmap?.let { notNullBitmap ->
                            BitmapDrawable(resources, notNullBitmap)
                        })
                    }
                } ?: _image.postValue(null)
            }
            return _image
        }

}
