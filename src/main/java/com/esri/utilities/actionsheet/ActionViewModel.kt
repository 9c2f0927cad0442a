/*
 * Represents one action-sheet entry as a title, an optional icon and a callback. Running the entry
 * first raises a one-shot dismiss event and then invokes the callback with the sender view, which
 * may be null.
 */
package com.esri.utilities.actionsheet

import android.graphics.drawable.Drawable
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.utilities.Event
import com.esri.utilities.raiseEvent

class ActionViewModel(val title: String, val thumbnail: Drawable?, private val action: (View?) -> Unit){

    private val _dismissEvent = MutableLiveData<Event<Unit>>()
    val dismissEvent = _dismissEvent as LiveData<Event<Unit>>

    fun onClickListener(sender: View) {
        doAction(sender)
    }

    fun doAction(sender: View?) {
        _dismissEvent.raiseEvent()
        action.invoke(sender)
    }
}
