package com.esri.workforce

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.authentication.UserService
import com.esri.workforce.browse.MapBrowseItem
import com.esri.workforce.workforce.currentWorkForceCapability
import kotlinx.coroutines.launch

/**
 * Class used to communicate the map that will be rendered.
 *
 * @property map The live data of the map to be rendered.
 */
class MapSegue(application: Application) : AndroidViewModel(application) {

    val map = MutableLiveData<ArcGISMap>()

    /**
     * The currently selected map browse item.
     */
    var mapBrowseItem: MapBrowseItem? = null
        set(value) {
            // Reassigning the same item does nothing, so neither failedToLoad nor the current
            // project is reset.
            if (value == field) return
            field = value
            failedToLoad = false

            // Update the current map in user settings
            Settings.currentMap = value?.itemId.orEmpty()

            // Tear down the existing workforce project
            UserService.user?.currentWorkForceCapability?.also { oldProject ->
                viewModelScope.launch {
                    // This teardown runs later in viewModelScope. The capability is cleared below
                    // straight away, before the teardown completes.
                    oldProject.stopAutoSyncTimer()
                    oldProject.resetWorkerStatus()
                    oldProject.cleanUp()
                }
            }
            UserService.user?.currentWorkForceCapability = null
        }

    /**
     * Flag indicating that the map failed to load.
     */
    var failedToLoad = false

    /**
     * Clears the segue objects across the app.
     */
    fun clearMap() {
        // If mapBrowseItem is not already null, the setter tears down and clears the project
        // itself. If it was already null, the setter returns early, so the lines below are what
        // clean up any current project.
        mapBrowseItem = null
        map.value = null
        UserService.user?.currentWorkForceCapability?.cleanUp()
        UserService.user?.currentWorkForceCapability = null
    }
}
