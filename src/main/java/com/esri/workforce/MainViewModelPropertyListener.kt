package com.esri.workforce

import androidx.databinding.Observable
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Property change handler that sets up the worker status on the main thread and then
 * updates the workers layer.
 */
internal class MainViewModelPropertyListener(private val model: MainViewModel) :
    (Observable?, Int) -> Unit {

    override fun invoke(sender: Observable?, propertyId: Int) {
        // The workers property is the only one this handler reacts to.
        if (propertyId == BR.workers) {
            model.viewModelScope.launch {
                // Status setup finishes on the main thread before the layer update runs; clearing
                // the view model's scope cancels both.
                withContext(Dispatchers.Main) { model.setupWorkerStatus() }
                model.updateWorkersLayer()
            }
        }
    }
}
