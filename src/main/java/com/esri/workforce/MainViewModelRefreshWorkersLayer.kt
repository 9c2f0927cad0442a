package com.esri.workforce

/**
 * Refreshes the workers layer.
 */
private suspend fun MainViewModel.refreshWorkersLayer() {

    // Suspends until updateWorkersLayer returns.
    updateWorkersLayer()
}
