package com.esri.popupui.attachments

import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import java.util.Locale

/**
 * Returns true if the PopupAttachment is an image.
 */
val PopupAttachment.isImage: Boolean
    get() = type == PopupAttachment.Type.IMAGE

/**
 * Returns true if the PopupAttachment is a video.
 */
val PopupAttachment.isVideo: Boolean
    get() = type == PopupAttachment.Type.VIDEO

/**
 * Returns true if the PopupAttachment is an audio.
 */
val PopupAttachment.isAudio: Boolean
    get() = contentType.toLowerCase(Locale.getDefault()).startsWith("audio")
