/*
 * Loads a popup attachment by suspending on tryLoad so its data becomes available.
 */
package com.esri.workforce

import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.mapping.popup.PopupAttachment

class LoadAttachmentAction(private val attachment: PopupAttachment) {
  suspend fun run() {
    attachment.tryLoad()
  }
}
