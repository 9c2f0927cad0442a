/*
 * Emits the view model's rendered status drawable, or null when there is none, into a liveData
 * builder scope.
 */
package com.esri.workforce

import android.graphics.drawable.BitmapDrawable

import androidx.lifecycle.LiveDataScope

class StatusImageEmitter(private val model: AssignmentDetailsViewModel) {
  suspend fun emit(scope: LiveDataScope<BitmapDrawable?>) {
    scope.emit(model.loadStatusDrawable())
  }
}
