package com.esri.utilities.attachments

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.navigation.ui.AppBarConfiguration

/**
 * Holds what the quick look screen needs from its host. Because it is a ViewModel, these values
 * outlive configuration changes of the screen.
 */
class QuickLookDependencyViewModel: ViewModel() {

    /**
     * A set of callbacks implemented by the consumer of the quick look screen.
     */
    interface Callbacks {

        /**
         * Invoked to rename the given attachment.
         */
        fun renameAttachment(item: QuickLookItem)

        /**
         * Invoked to save the given attachment.
         * @param anchorView View that a popup menu can be anchored to.
         */
        fun saveAttachment(item: QuickLookItem, anchorView: View)

        /**
         * Invoked to remove the given attachment.
         * @param anchorView View that a popup menu can be anchored to.
         */
        fun removeAttachment(item: QuickLookItem, anchorView: View)

        /**
         * @return true if the item can be renamed.
         */
        fun canRenameAttachment(item: QuickLookItem): Boolean

        /**
         * @return true if the item can be saved.
         */
        fun canSaveAttachment(item: QuickLookItem): Boolean

        /**
         * @return true if the item can be removed.
         */
        fun canRemoveAttachment(item: QuickLookItem): Boolean

    }

    /**
     * Null until the consumer assigns it, so every use must handle the unset case.
     */
    var callbacks: Callbacks? = null
    /**
     * Likewise null until assigned by the consumer.
     */
    var appBarConfiguration: AppBarConfiguration? = null

}
