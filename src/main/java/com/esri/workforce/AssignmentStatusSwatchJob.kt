/*
 * Renders one symbol to a bitmap and stores it as a BitmapDrawable in the caller's map under the
 * given status key. The context and resources both come from the view model's application.
 */
package com.esri.workforce

import android.app.Application
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import com.esri.agsextensions.createSwatch
import com.esri.arcgisruntime.symbology.Symbol

class AssignmentStatusSwatchJob(private val symbol: Symbol,
                                private val model: AssignmentDetailsViewModel,
                                private val assignmentStatusImages: MutableMap<Int, Drawable>,
                                private val key: Int) {
  /**
   * Writes into the shared map without locking, so the caller decides how concurrent jobs touch
   * it.
   */
  suspend fun run() {
    val context: Context = model.getApplication<Application>()
    val bitmap = symbol.createSwatch(context, 0)
    assignmentStatusImages[key] = BitmapDrawable(model.getApplication<Application>().resources, bitmap)
  }
}
