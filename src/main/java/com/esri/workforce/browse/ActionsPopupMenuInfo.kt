/*
 * Describes a popup menu request: its actions, the view it belongs to, and an accessory flag.
 */
package com.esri.workforce.browse

import android.view.View
import com.esri.utilities.actionsheet.ActionViewModel

data class ActionsPopupMenuInfo(
    val actions: List<ActionViewModel>,
    val view: View,
    val isAccessory: Boolean
)
