/*
 * Holds the mutable item list and a LiveData page title built from the current index and the list
 * size.
 */
package com.esri.utilities.attachments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.esri.utilities.R

class QuickLookViewModel(application: Application) : AndroidViewModel(application) {

    var items: MutableList<QuickLookItem> = ArrayList()

    private val _title = MutableLiveData<String>()
    var title: LiveData<String> = _title

    /**
     * The index is zero-based, so index 0 of 3 items formats with 1 and 3; call it again after
     * remove so that the count matches.
     */
    fun movedToIndex(index: Int) {
        _title.value = String.format(getApplication<Application>().getString(R.string.quick_look_title_format), index + 1, items.size)
    }

    fun remove(position: Int) {
        items.removeAt(position)
    }

}
