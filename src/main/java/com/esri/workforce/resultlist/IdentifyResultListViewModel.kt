/*
 * Holds the list title text and the current identify results that the fragment sets and observes.
 */
package com.esri.workforce.resultlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.esri.identify.IdentifyResults

class IdentifyResultListViewModel : ViewModel() {
    val title = MutableLiveData<String>()
    val results = MutableLiveData<IdentifyResults>()
}
