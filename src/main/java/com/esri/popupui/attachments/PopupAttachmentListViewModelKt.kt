/*
 * Maps a popup attachment to the quick-look item type that createQuickLookItems pairs with each
 * file path.
 */
@file:JvmName("PopupAttachmentListViewModelKt")

package com.esri.popupui.attachments

import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.utilities.attachments.QuickLookItemType

fun fromAttachment(attachment: PopupAttachment): QuickLookItemType = when {
    // Audio is checked first, and anything neither audio nor video falls back to Image.
    attachment.isAudio -> QuickLookItemType.Audio
    attachment.type == PopupAttachment.Type.VIDEO -> QuickLookItemType.Video
    else -> QuickLookItemType.Image
}
