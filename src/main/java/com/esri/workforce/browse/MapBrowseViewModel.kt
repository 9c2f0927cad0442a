/*
 * The view model behind the map browser. It registers three data sources (the current map, maps on
 * the device, and other portal maps) with BrowseViewModel and turns their sections into
 * BrowseGroup lists, which it exposes filtered and with empty-state text as LiveData. User actions
 * arrive through MapItemViewModel.Callbacks and go back to the screen as one-shot Event LiveData.
 * Downloads and reloads run in viewModelScope and are tracked per item id so they can be
 * cancelled. While they run, a LoadAuthChallengeHandler is registered, and its prompts wait on a
 * token-keyed CompletableDeferred until the screen calls challengeComplete.
 */
package com.esri.workforce.browse

import android.app.Application
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.esri.analytics.track
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.authentication.AuthChallengeHandlerChain
import com.esri.authentication.UserService
import com.esri.browse.BrowseViewModel
import com.esri.browse.datasource.BrowseItem
import com.esri.browse.datasource.CurrentItemDataSource
import com.esri.browse.datasource.OnDeviceDataSource
import com.esri.offline.OfflineDataManager
import com.esri.offline.OfflineItem
import com.esri.offline.OfflineItemStatus
import com.esri.utilities.Event
import com.esri.utilities.Privacy
import com.esri.utilities.ResultOf
import com.esri.utilities.ShowErrorAlert
import com.esri.utilities.logs.Logger
import com.esri.utilities.extensions.observe
import com.esri.utilities.raiseEvent
import com.esri.workforce.AppUrlScheme
import com.esri.workforce.MapDownloadException
import com.esri.workforce.MapReloadException
import com.esri.workforce.Notifications
import com.esri.workforce.R
import com.esri.workforce.Settings
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.workforce.MapLoader
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Acts as the callback target for every item view model it builds, and for the challenge handlers
 * it registers during downloads and reloads.
 */
class MapBrowseViewModel(application: Application) :
    BrowseViewModel(application), MapItemViewModel.Callbacks, LoadAuthChallengeHandler.Callbacks {

    companion object {
        /**
         * Name of the folder, created beside each rejected project, that backupInvalidProjects
         * moves projects into; for example /docs/abc ends up in /docs/InvalidProjects/abc.
         */
        const val INVALID_PROJECT_DIR_NAME = "InvalidProjects"
    }

    private val _showMapEvent = MutableLiveData<Event<MapBrowseItem>>()
    val showMapEvent: LiveData<Event<MapBrowseItem>> get() = _showMapEvent

    private val _showMapDetailsEvent = MutableLiveData<Event<MapItemViewModel>>()
    val showMapDetailsEvent: LiveData<Event<MapItemViewModel>> get() = _showMapDetailsEvent

    private val _showRemoveConfirmationEvent = MutableLiveData<Event<MapBrowseItem>>()
    val showRemoveConfirmationEvent: LiveData<Event<MapBrowseItem>> get() = _showRemoveConfirmationEvent

    private val _showReloadConfirmationEvent = MutableLiveData<Event<MapItemViewModel>>()
    val showReloadConfirmationEvent: LiveData<Event<MapItemViewModel>> get() = _showReloadConfirmationEvent

    /**
     * Raised before the current map is reloaded and when the current map is removed, so the screen
     * can drop the map it is showing.
     */
    internal val _clearCurrentMapEvent = MutableLiveData<Event<Unit>>()
    val clearCurrentMapEvent: LiveData<Event<Unit>> get() = _clearCurrentMapEvent

    private val _processChallengeEvent = MutableLiveData<Event<ChallengePromptInfo>>()
    val processChallengeEvent: LiveData<Event<ChallengePromptInfo>> get() = _processChallengeEvent

    private val _alertMapNotFoundEvent = MutableLiveData<Event<Unit>>()
    val alertMapNotFoundEvent: LiveData<Event<Unit>> get() = _alertMapNotFoundEvent

    private val _showActionsPopupMenuEvent = MutableLiveData<Event<ActionsPopupMenuInfo>>()
    val showActionsPopupMenuEvent: LiveData<Event<ActionsPopupMenuInfo>> get() = _showActionsPopupMenuEvent

    /**
     * A plain MutableLiveData rather than an Event, so it keeps the last alert set after a
     * download, remove or reload failure.
     */
    val browseError = MutableLiveData<ShowErrorAlert>()

    /**
     * An empty or null value means no filter. Both filterMapGroups and the empty-state text read
     * it.
     */
    val filterString = MutableLiveData("")

    /**
     * The unfiltered groups, written only by openMap and updateViewModels from generateSections.
     */
    private val allMapsGroups = MutableLiveData<List<BrowseGroup>>()

    /**
     * Either source triggers the same full refilter, so a change to the groups and a change to the
     * filter text both give a fresh list.
     */
    val filteredMapsGroups = MediatorLiveData<List<BrowseGroup>>().also {
        it.addSource(allMapsGroups) { _ -> it.value = filterMapGroups() }
        it.addSource(filterString) { _ -> it.value = filterMapGroups() }
    }

    /**
     * Based on the unfiltered groups, so it stays true even when the filter hides every map.
     */
    val hasMaps: LiveData<Boolean> = allMapsGroups.map { it.isNotEmpty() }

    val emptyStateTitle = MediatorLiveData<String?>().also {
        it.addSource(filteredMapsGroups) { _ -> it.value = findEmptyStateTitle() }
        it.addSource(filterString) { _ -> it.value = findEmptyStateTitle() }
    }

    val emptyStateSubtitle = MediatorLiveData<String?>().also {
        it.addSource(filteredMapsGroups) { _ -> it.value = findEmptyStateSubtitle() }
        it.addSource(filterString) { _ -> it.value = findEmptyStateSubtitle() }
    }

    /**
     * Holds the id that was current before the last openMap. clearCurrentMap restores it, and
     * removing the current map resets it to empty.
     */
    internal var previousMap: String = ""

    /**
     * Keyed by item id. Each job removes its own entry when it ends normally, and cancelDownload
     * and cancelReload remove it early.
     */
    private val downloadJobs: MutableMap<String, Job> = mutableMapOf()
    private val reloadJobs: MutableMap<String, Job> = mutableMapOf()
    // The item view models made here, which hold a callback on their map item until this is cleared.
    // Declared before init, which already builds some.
    private val itemViewModels: MutableList<MapItemViewModel> = Collections.synchronizedList(mutableListOf())

    /**
     * Throws when no user is signed in, so every member below that reaches user or portal fails
     * the same way.
     */
    private val user get() = UserService.user ?: throw Exception("Missing User")
    val portal get() = user.portal

    /**
     * The app's external files folder as an absolute path with a trailing separator; throws when
     * external storage is unavailable.
     */
    private val documentsDirectory get() = (getApplication<Application>().getExternalFilesDir(null)
        ?: throw Exception("Unable to get external files dir")).absolutePath + File.separator


    /**
     * Built on first use because it needs the signed-in user. The loader callback returns null for
     * any entry it rejects: a plain file, a directory whose saved item has no id (that directory
     * is also handed to backupInvalidProjects), or a directory whose MapBrowseItem reports any
     * status other than OnDevice.
     */
    val offlineDataManager: OfflineDataManager by lazy {
        OfflineDataManager(user.siloIdentifier, documentsDirectory).apply {
            loadExistingItems {
                return@loadExistingItems if (it.isDirectory) {
                    if (!checkIfSerializationIsSupported(it)) {
                        backupInvalidProjects(it)
                        return@loadExistingItems null
                    }
                    val offlineItem = MapBrowseItem(PortalItem(portal, it.name), it)
                    if (offlineItem.status is OfflineItemStatus.OnDevice) {
                        offlineItem
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }

    /**
     * The nullable cast gives null when no registered item has the id stored in
     * Settings.currentMap, including when that id is empty.
     */
    val currentMapItem get() = offlineDataManager.itemForItemId(Settings.currentMap) as MapBrowseItem?

    private val currentItemDataProvider: CurrentItemDataSource.DataProvider = object : CurrentItemDataSource.DataProvider {
        // onCurrentItemChangedEvent is set from outside; this class invokes it after every change
        // to Settings.currentMap.
        override val portal get() = this@MapBrowseViewModel.portal
        override val browseItem get() = this@MapBrowseViewModel.offlineDataManager.itemForItemId<MapBrowseItem>(Settings.currentMap)
        override var onCurrentItemChangedEvent: (() -> Unit)? = null
        override fun convertItem(portalItem: PortalItem) = this@MapBrowseViewModel.convertItem(portalItem)
    }

    private val onDeviceDataProvider: OnDeviceDataSource.DataProvider = object : OnDeviceDataSource.DataProvider {
        override val portal get() = this@MapBrowseViewModel.portal
        override fun offlineItems() = this@MapBrowseViewModel.offlineDataManager.offlineItems<MapBrowseItem>()
        // Invoked after a download starts, after a download fails and after a map is removed, so
        // the on-device section can refresh.
        override var offlineItemsChangedEvent: (() -> Unit)? = null
        override fun convertItem(portalItem: PortalItem) = this@MapBrowseViewModel.convertItem(portalItem)
    }

    private val mapDataProvider: MapDataSource.DataProvider = object : MapDataSource.DataProvider {
        override val portal get() = this@MapBrowseViewModel.portal
        override fun getCoroutineScope() = this@MapBrowseViewModel.viewModelScope
        override val username get() = this@MapBrowseViewModel.user.username
        override fun getPredefinedFilter() = ""
        override fun convertItem(portalItem: PortalItem) = this@MapBrowseViewModel.convertItem(portalItem)
        // A pending URL-scheme map id takes priority. Otherwise the early return leaves this
        // method when any map is already on the device. Only when the device is empty and the
        // portal list holds exactly one map is that map downloaded and opened without a tap.
        override fun initialLoadCompleted(mapDataSource: MapDataSource) {
            AppUrlScheme.mapId?.let {
                downloadAndShowMap(it)
            } ?: run {
                if (onDeviceDataProvider.offlineItems().isNotEmpty()) return
                if (mapDataSource.items.size == 1) {
                    (mapDataSource.items.firstOrNull() as? MapBrowseItem)?.let {
                        downloadAndShowMap(it)
                    }
                }
            }
        }
    }

    /**
     * Kept as a field because downloadAndShowMap and initialLoadCompleted read its items directly.
     */
    private val mapDataSource = MapDataSource(application.getString(R.string.other_maps), mapDataProvider)

    /**
     * All three sources are added before reloadData runs. itemViewModels and mapDataSource are
     * declared above this block, so both are already initialised here.
     */
    init {
        addDatasource(CurrentItemDataSource(application.getString(R.string.current_map_title), currentItemDataProvider))
        addDatasource(OnDeviceDataSource(application.getString(R.string.on_device_title), onDeviceDataProvider))
        addDatasource(mapDataSource)
        reloadData()
    }

    private fun findEmptyStateTitle(): String? {
        // Returns null while there is something to show. A null group list, before the first load,
        // falls through and yields a title.
        filteredMapsGroups.value?.let { if (it.isNotEmpty()) return null }
        val context = getApplication<Application>().applicationContext
        return if (filterString.value.isNullOrEmpty()) {
            context.getString(R.string.map_browse_no_maps_title)
        } else {
            context.getString(R.string.map_browse_empty_state_title)
        }
    }

    private fun findEmptyStateSubtitle(): String? {
        filteredMapsGroups.value?.let { if (it.isNotEmpty()) return null }
        val context = getApplication<Application>().applicationContext
        return if (filterString.value.isNullOrEmpty()) {
            context.getString(R.string.map_browse_no_maps_subtitle)
        } else {
            // The current filter text is inserted into the subtitle, e.g. a search for "parks"
            // that matches nothing.
            context.getString(R.string.map_browse_empty_state_subtitle, filterString.value)
        }
    }

    internal fun backupInvalidProjects(project: File) {
        // Runs on the IO dispatcher and returns immediately. mkdirs creates the target folder
        // itself, and REPLACE_EXISTING lets the move replace that empty folder.
        viewModelScope.launch(context = Dispatchers.IO) {
            try {
                val backupDirPath = File(project.parent!!).resolve("$INVALID_PROJECT_DIR_NAME${File.separator}${project.name}")
                backupDirPath.mkdirs()
                Files.move(project.toPath(), backupDirPath.toPath(), StandardCopyOption.REPLACE_EXISTING)
            } catch (e: Throwable) {
                // If the move fails for any reason, the project is deleted instead, so it is not
                // loaded again.
                project.deleteRecursively()
            }
        }
    }

    /**
     * Returns false only for a project that loads successfully but has a null itemId. A project
     * that fails to load passes this check and is then judged by its status in the loader.
     */
    internal fun checkIfSerializationIsSupported(project: File): Boolean {
        val result = MapLoader.loadItem(project)
        return result !is ResultOf.Success || result.value.itemId != null
    }

    override fun onCleared() {
        // Reports the total item count across all unfiltered groups before the item view models
        // are released.
        allMapsGroups.value?.let { AnalyticsEvents.NumberOfMaps(it.sumOf { it.items.size }).track() }
        synchronized(itemViewModels) { itemViewModels.forEach { it.release() } }
        super.onCleared()
    }

    private fun convertItem(portalItem: PortalItem): BrowseItem {
        // Reuses the registered offline item with the same id and gives it the fresh portalItem,
        // so the portal entry and the on-device entry are one object. With no match, a new
        // MapBrowseItem is made.
        val mapBrowseItem = this@MapBrowseViewModel.offlineDataManager.itemForItemId(portalItem.itemId) as MapBrowseItem?
        mapBrowseItem?.portalItem = portalItem
        return mapBrowseItem ?: MapBrowseItem(portalItem)
    }

    /**
     * Downloads and then shows the map requested through the app URL scheme.
     */
    fun downloadAndShowMap(mapId: String) {
        // While the portal list is still empty, this returns without clearing AppUrlScheme.mapId,
        // so initialLoadCompleted can call it again later.
        if (mapDataSource.items.isEmpty()) return

        // The item is matched against AppUrlScheme.mapId.
        val item = mapDataSource.items.firstOrNull { it.itemId == AppUrlScheme.mapId } as? MapBrowseItem
        if (item == null) {
            // An unknown id raises an alert and clears the scheme, so the lookup is not attempted
            // again.
            _alertMapNotFoundEvent.raiseEvent()
            AppUrlScheme.clear()
            return
        }

        downloadAndShowMap(item)
    }

    private fun downloadAndShowMap(mapBrowseItem: MapBrowseItem) {
        // Runs on the main dispatcher. Online or Downloading maps start a download and open once
        // isDownloaded becomes true. OnDevice maps open right away. Any other status does nothing
        // and leaves AppUrlScheme.mapId set.
        viewModelScope.launch(context = Dispatchers.Main) {
            val application = getApplication<Application>()
            val itemViewModel = MapItemViewModel(application, mapBrowseItem, this@MapBrowseViewModel).also { itemViewModels += it }
            when (mapBrowseItem.status) {
                is OfflineItemStatus.Online, is OfflineItemStatus.Downloading -> {
                    // Cleared before the download so that a later initialLoadCompleted does not
                    // start it a second time.
                    AppUrlScheme.mapId = null
                    downloadMap(itemViewModel)
                    itemViewModel.isDownloaded.observe(viewModelScope) { isDownloaded ->
                        if (isDownloaded == true) {
                            openMap(itemViewModel)
                        }
                    }
                }
                is OfflineItemStatus.OnDevice -> {
                    openMap(itemViewModel)
                    AppUrlScheme.mapId = null
                }
                else -> {}
            }
        }
    }

    override fun openMap(model: MapItemViewModel) {
        // Only maps whose status is OnDevice open. Notifications are cleared only when switching
        // to a different map, and the sections are regenerated in a coroutine before the show
        // event is raised.
        if (model.mapBrowseItem.status !is OfflineItemStatus.OnDevice) return

        previousMap = Settings.currentMap
        Settings.currentMap = model.mapBrowseItem.itemId
        if (previousMap != model.mapBrowseItem.itemId) {
            Notifications.clear(getApplication<Application>())
        }
        viewModelScope.launch {
            val updatedGroups = generateSections()
            allMapsGroups.value = updatedGroups
        }
        _showMapEvent.raiseEvent(model.mapBrowseItem)
        currentItemDataProvider.onCurrentItemChangedEvent?.invoke()
    }

    override fun downloadMap(model: MapItemViewModel) {
        // On Android 13 and later, notification permission is requested without waiting for the
        // answer, so the download goes ahead whatever the user chooses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            Privacy.checkPostNotificationsAuthorization() != Privacy.PrivacyAccessResult.Granted
        ) {
            viewModelScope.launch { Privacy.requestPostNotificationsPermission() }
        }
        // Registers the item with OfflineDataManager before the job starts. The
        // offlineItemsChangedEvent call at the end of this method then lets the on-device section
        // show the item straight away.
        val outputDir = offlineDataManager.prepareForOfflineItem(model.mapBrowseItem as OfflineItem)

        val itemId = model.mapBrowseItem.itemId
        downloadJobs[itemId] = viewModelScope.launch() {
            val application = getApplication<Application>()
            // The handler is registered only for the length of this download, and the finally
            // block removes it on success, on failure and on cancellation.
            val handler = LoadAuthChallengeHandler(this@MapBrowseViewModel)
            AuthChallengeHandlerChain.addChallengeHandler(handler)
            val result = try {
                model.mapBrowseItem.download(outputDir, application.getString(R.string.oauth_client_id))
            } finally {
                AuthChallengeHandlerChain.removeChallengeHandler(handler)
            }
            if (result is ResultOf.Failure) {
                // On failure the item is unregistered again, so it drops out of the on-device
                // section, and an alert and an analytics event are raised.
                offlineDataManager.unregisterOfflineItem(model.mapBrowseItem as OfflineItem)
                onDeviceDataProvider.offlineItemsChangedEvent?.invoke()
                val errorTitle = application.getString(R.string.download_failed_title, model.title)
                val errorDescription = (result.exception as MapDownloadException).errorDescription(application.resources)
                Logger.log(errorDescription, Logger.LogCategory.Download)
                browseError.value = ShowErrorAlert(errorTitle, errorDescription)
                AnalyticsEvents.DownloadErrors(errorDescription).track()
            }

            // Reached after both success and failure. On cancellation the download throws first
            // and this line is skipped, so cancelDownload removes the entry itself.
            downloadJobs.remove(itemId)
        }
        onDeviceDataProvider.offlineItemsChangedEvent?.invoke()
    }

    /**
     * Handles both kinds of job for the id. Cancelling a download also removes the map through
     * removeMap(model), which may ask for confirmation when there are local edits. Cancelling a
     * reload also calls cancelReload on the item.
     */
    override fun cancelDownload(model: MapItemViewModel) {
        val itemId = model.mapBrowseItem.itemId
        downloadJobs[itemId]?.let {
            it.cancel()
            downloadJobs.remove(itemId)
            removeMap(model)
        }
        reloadJobs[itemId]?.let {
            it.cancel()
            reloadJobs.remove(itemId)
            model.mapBrowseItem.cancelReload()
        }
    }

    override fun removeMap(model: MapItemViewModel) {
        // Asks for confirmation only when Settings reports local edits for the map; otherwise the
        // map is removed at once.
        if (Settings.localEditsCount(model.mapBrowseItem.itemId) > 0) {
            _showRemoveConfirmationEvent.raiseEvent(model.mapBrowseItem)
        } else {
            removeMap(model.mapBrowseItem)
        }
    }

    fun removeMap(mapBrowseItem: MapBrowseItem) {
        // Runs asynchronously. On success it clears the sync info, resets all current-map state if
        // this was the current map, and then unregisters the item. On failure the item stays
        // registered and an alert is shown.
        viewModelScope.launch {
            if (mapBrowseItem.remove()) {
                Settings.removeSyncInfo(mapBrowseItem.itemId)
                if (currentItemDataProvider.browseItem == mapBrowseItem) {
                    _clearCurrentMapEvent.raiseEvent()
                    Settings.currentMap = ""
                    previousMap = ""
                    currentItemDataProvider.onCurrentItemChangedEvent?.invoke()
                    Notifications.clear(getApplication<Application>())
                }
                offlineDataManager.unregisterOfflineItem(mapBrowseItem as OfflineItem)
                onDeviceDataProvider.offlineItemsChangedEvent?.invoke()
            } else {
                val application = getApplication<Application>()
                val errorTitle = application.getString(R.string.remove_failed_title, mapBrowseItem.title)
                val errorDescription = application.getString(R.string.remove_failed_message)
                browseError.value = ShowErrorAlert(errorTitle, errorDescription)
            }
        }
    }

    override fun showMapDetails(model: MapItemViewModel) {
        _showMapDetailsEvent.raiseEvent(model)
    }

    override fun reloadMapPromptingIfLocalEdits(model: MapItemViewModel) {
        // Follows the same rule as removeMap: the reload confirmation is asked for only when local
        // edits exist.
        if (Settings.localEditsCount(model.mapBrowseItem.itemId) > 0) {
            _showReloadConfirmationEvent.raiseEvent(model)
        } else {
            reloadMapIgnoringLocalEdits(model)
        }
    }

    fun reloadMapIgnoringLocalEdits(model: MapItemViewModel) {
        // The clear event is raised before the job starts, so the screen lets go of the map while
        // its files are reloaded. After success the id is written back to Settings.currentMap.
        val item = model.mapBrowseItem
        val isCurrentItem = Settings.currentMap == item.itemId
        if (isCurrentItem) {
            _clearCurrentMapEvent.raiseEvent()
        }
        reloadJobs[item.itemId] = viewModelScope.launch {
            val application = getApplication<Application>()
            val handler = LoadAuthChallengeHandler(this@MapBrowseViewModel)
            AuthChallengeHandlerChain.addChallengeHandler(handler)
            val result = try {
                item.reloadMap(application.getString(R.string.oauth_client_id))
            } finally {
                AuthChallengeHandlerChain.removeChallengeHandler(handler)
            }
            when (result) {
                is ResultOf.Success<*> -> {
                    if (isCurrentItem) {
                        Settings.currentMap = item.itemId
                    }
                    model.updateThumbnail()
                }
                is ResultOf.Failure<*> -> {
                    val errorTitle = application.getString(R.string.map_reload_failed_title)
                    // The error text depends on the exception type. A download error gives its own
                    // description, a failed-download reload uses the wrapped download exception,
                    // and anything else uses its localized message or, failing that, a generic
                    // string.
                    val errorDescription = when (val exception = result.exception) {
                        is MapDownloadException -> exception.errorDescription(application.resources)
                        is MapReloadException.FailedToDownloadMap -> exception.mapDownloadException.errorDescription(application.resources)
                        else -> exception.localizedMessage ?:
                                application.resources.getString(R.string.map_reload_failed_message)
                    }
                    browseError.value = ShowErrorAlert(errorTitle, errorDescription)
                    AnalyticsEvents.DownloadErrors(errorDescription).track()
                }
            }

            // Skipped on cancellation, in the same way as in downloadMap; cancelDownload clears
            // the entry instead.
            reloadJobs.remove(item.itemId)
        }
    }

    override fun showPopupMenu(info: ActionsPopupMenuInfo) {
        _showActionsPopupMenuEvent.raiseEvent(info)
    }

    override fun updateViewModels() {
        // Regenerates the sections synchronously, unlike the coroutine used in openMap.
        allMapsGroups.value = generateSections()
    }

    /**
     * Walks browseSections in order, passing each section the ids already collected from earlier
     * sections. Items that are not MapBrowseItem are dropped, and a section with no visible items
     * gets no group. Every call makes new MapItemViewModels and adds them to itemViewModels, so
     * onCleared releases them.
     */
    private fun generateSections(): List<BrowseGroup> {
        val visibleIdSet = hashSetOf<String>()
        val groups = mutableListOf<BrowseGroup>()
        browseSections.forEach { section ->
            val visibleItems = section.visibleItems(visibleIdSet)
            visibleIdSet.addAll(visibleItems.map { it.itemId })
            if (visibleItems.isNotEmpty()) {
                val headerModel = HeaderViewModel(section.title)
                val itemModels = visibleItems.mapNotNull {
                    if (it is MapBrowseItem) MapItemViewModel(getApplication<Application>(), it, this).also { itemViewModels += it } else null
                }
                groups += BrowseGroup(headerModel, itemModels)
            }
        }
        return groups
    }

    fun clearCurrentMap() {
        // Restores the map that was current before the last openMap rather than leaving no current
        // map.
        Settings.currentMap = previousMap
        currentItemDataProvider.onCurrentItemChangedEvent?.invoke()
    }

    /**
     * A group keeps its original instance when every item matches. It is copied with a subset when
     * only some items match, and left out when none match. For example, a group of 5 with 2
     * matches becomes a new BrowseGroup of 2.
     */
    private fun filterMapGroups(): List<BrowseGroup> {
        val filter = filterString.value
        val allGroups = allMapsGroups.value ?: return emptyList()
        if (filter.isNullOrEmpty()) {
            return allGroups
        }
        val filteredGroups = mutableListOf<BrowseGroup>()
        allGroups.forEach { group ->
            val filteredItems = group.items.filter { it.matches(filter) }.let { filteredItems ->
                if (filteredItems.isEmpty()) {
                    null
                } else if (filteredItems.size != group.items.size) {
                    BrowseGroup(group.header, filteredItems)
                } else {
                    group
                }
            }
            filteredItems?.let { filteredGroups += it }
        }
        return filteredGroups
    }

    /**
     * Pending challenge prompts, keyed by token; challengeComplete removes each entry once it is
     * answered.
     */
    private val challengePromptRepsonseDeferred: MutableMap<Int, CompletableDeferred<ChallengePromptRepsonse>> = mutableMapOf()

    /**
     * Incremented before each use, so the first token is 1 and no two prompts share a token.
     */
    private val uniqueId = AtomicInteger(0)

    /**
     * Suspends the calling coroutine until challengeComplete receives a response with the same
     * token. The token travels to the screen inside ChallengePromptInfo.
     */
    override suspend fun promptAndProcessChallenge(processChallengeInfo: ProcessChallengeInfo): ChallengePromptRepsonse {
        val token = uniqueId.incrementAndGet()
        val deferred = CompletableDeferred<ChallengePromptRepsonse>()
        challengePromptRepsonseDeferred[token] = deferred
        val challengePromptInfo = ChallengePromptInfo(processChallengeInfo, token)
        _processChallengeEvent.raiseEvent(challengePromptInfo)
        return deferred.await()
    }

    fun challengeComplete(challengePromptRepsonse: ChallengePromptRepsonse) {
        // A response with an unknown token is ignored. A known token is completed and then
        // removed, so a second response with that token does nothing.
        challengePromptRepsonseDeferred[challengePromptRepsonse.token]?.complete(challengePromptRepsonse)
        challengePromptRepsonseDeferred.remove(challengePromptRepsonse.token)
    }
}
