/*
 * Builds MainViewModel instances for ViewModelProvider from the map view model and application
 * fixed at construction.
 */
package com.esri.workforce

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.esri.mapping.MapViewModel

class MainViewModelFactory(private val mapViewModel: MapViewModel, private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    // Always creates a MainViewModel, whatever class is requested.
    @Suppress("UNCHECKED_CAST") override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call constructs a new instance; ViewModelProvider keeps it in its store, so this
        // runs once per store and key.
        return MainViewModel(mapViewModel, application) as T
    }
}
