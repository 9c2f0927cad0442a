package com.esri.workforce

import androidx.lifecycle.ViewModel

/**
 * ViewModel holding whether the saved instance state should be retained.
 */
internal class ActivityStateViewModel : ViewModel() {

    /**
     * Defaults to false; the ViewModel outlives activity recreation on configuration changes.
     */
    var retainSavedInstanceState : Boolean = false

}
