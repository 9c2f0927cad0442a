/*
 * Holds the title and the list of actions that an action sheet shows.
 */
package com.esri.utilities.actionsheet

import androidx.lifecycle.ViewModel

class ActionSheetViewModel: ViewModel() {
    var actions = listOf<ActionViewModel>()
    var title: String = ""
}
