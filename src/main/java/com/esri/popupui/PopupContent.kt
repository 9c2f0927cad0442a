package com.esri.popupui

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.esri.popupui.attachments.PopupAttachmentListFragment
import com.esri.popupui.details.PopupDetailsFragment
import com.esri.popupui.media.PopupMediaContainerFragment

/**
 * A piece of content that can be displayed with a popup.
 */
sealed class PopupContent(val allowsActionBar: Boolean, @StringRes val titleStringRes: Int) {
    /**
     * Only Details allows the action bar; each content type has fixed values for both settings.
     */
    abstract val fragment: Fragment

    /**
     * The details for a popup, including both
     * its header and description.
     */
    object Details : PopupContent(
        allowsActionBar = true,
        titleStringRes = R.string.details_title
    ) {
        /**
         * Each read builds a new fragment, so keep the instance you attach instead of reading this
         * twice.
         */
        override val fragment: Fragment
            get() = PopupDetailsFragment()
    }

    /**
     * Media associated with a popup.
     */
    object Media : PopupContent(
        allowsActionBar = false,
        titleStringRes = R.string.media_title
    ) {
        override val fragment: Fragment
            get() = PopupMediaContainerFragment()
    }

    /**
     * Attachments associated with a popup.
     */
    object Attachments : PopupContent(
        allowsActionBar = false,
        titleStringRes = R.string.attachments_title
    ) {
        override val fragment: Fragment
            get() = PopupAttachmentListFragment()
    }
}
