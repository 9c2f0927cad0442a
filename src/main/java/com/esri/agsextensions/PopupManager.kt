package com.esri.agsextensions

import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.arcgisruntime.mapping.popup.PopupAttachmentManager
import com.esri.arcgisruntime.mapping.popup.PopupField
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.arcgisruntime.mapping.popup.PopupMedia
import com.esri.utilities.ResultOf

/**
 * finishEditing
 *
 * Convenience that wraps the Callback version of finishEditingAsync
 */
suspend fun PopupManager.finishEditing(): ResultOf<Unit, Exception> {
    // Only completion matters here. Any awaited result is discarded, and Success carries Unit.
    return try {
        val future = this.finishEditingAsync()

        future.await()

        ResultOf.Success(Unit)

    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}

/**
 * Convenience that wraps the Callback version of fetchAttachmentsAsync.
 */
suspend fun PopupAttachmentManager.fetchAttachments(): ResultOf<List<PopupAttachment>, Exception> {
    return try {
        val future = this.fetchAttachmentsAsync()

        ResultOf.Success(future.await())

    } catch (e: Exception) {
        ResultOf.Failure(e)
    }
}

/**
 * Return true if the attribute list should be displayed.
 */
val PopupManager.showAttributeList: Boolean
    get() {
        // A shown custom description always hides the attribute list. Otherwise the list is shown
        // only if at least one displayed field is visible, so no displayed fields gives false.
        if (showCustomDescription) {
            return false
        } else {
            return displayedFields.any { it.isVisible }
        }
    }

/**
 * Return true if the popup's custom HTML description should be displayed and is not empty.
 */
val PopupManager.showCustomDescription: Boolean
    get() = isShowCustomHtmlDescription && !customHtmlDescription.isNullOrEmpty()

/**
 * Return the custom description, or null if it shouldn't be shown.
 */
val PopupManager.customDescription: String?
    get() {
        return customHtmlDescription.let {
            // This is the same condition as showCustomDescription. Keep the two in step, so that
            // null is returned exactly when that flag is false.
            if (isShowCustomHtmlDescription && !it.isNullOrEmpty()) {
                it
            } else {
                null
            }
        }
    }

/**
 * Return the media defined by the popup's definition.
 */
val PopupManager.popupMedia: List<PopupMedia>
    get() = popup.popupDefinition.media

/**
 * Return the localized label at the field.
 *
 * In some cases, the "label" is really a field expression formatted as:
 * expression/expr#. If so, set the field's label to null so that
 * getFieldLabel resolves the label itself.
 */
fun PopupManager.resolvedTitle(field: PopupField): String {
    // This changes the caller's PopupField, and its label stays null after this call returns.
    if (field.label?.startsWith("expression/") == true) {
        field.label = null
    }
    return getFieldLabel(field)
}

/**
 * A safe accessor of [PopupManager.getFormattedValue] that doesn't throw.
 * If an exception is thrown, just return the default value.
 */
fun PopupManager.resolvedFormattedValue(field: PopupField, defaultValue: String = ""): String {
    var value = defaultValue

    // Any Exception from formatting yields defaultValue, which is the empty string unless the
    // caller passes one.
    try {
        value = getFormattedValue(field)
    } catch (e: Exception) {
        // Fall back to the default value.
    }

    return value
}
