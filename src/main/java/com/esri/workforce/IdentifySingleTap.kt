package com.esri.workforce

import android.graphics.Point
import android.view.MotionEvent

import com.esri.workforce.databinding.MainFragmentBinding

/**
 * Performs an identify operation on the MapView when the user taps once.
 */
suspend fun identifySingleTap(fragment: MainFragment, binding: MainFragmentBinding, e: MotionEvent) {
    // Float touch coordinates truncate to whole pixels, e.g. 10.7 becomes 10.
    fragment.viewModel.identify(binding.mapView, Point(e.x.toInt(), e.y.toInt()))
}
