/*
 * Backs one map entry in the browse list: it mirrors the item's offline status into LiveData,
 * derives downloading and downloaded flags from it, and turns taps into callbacks or popup menus
 * that depend on that status. A listener on the MapBrowseItem calls updateStatus on the main
 * thread whenever the status property changes. updateStatus moves the progress listener from the
 * old download tracker to the new one. The thumbnail is loaded once in the background, from
 * memory, then from disk for downloaded items, then from the portal. The item listener added in
 * init stays attached until release is called.
 */
package com.esri.workforce.browse

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.text.format.DateUtils
import android.view.View
import androidx.databinding.Observable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.fetchThumbnail
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.offline.OfflineItemStatus
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.workforce.BR
import com.esri.workforce.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MapItemViewModel(
  application: Application,
  val mapBrowseItem: MapBrowseItem,
  val callbacks: Callbacks
) : AndroidViewModel(application) {

  interface Callbacks {
    fun openMap(map: MapItemViewModel)
    fun downloadMap(map: MapItemViewModel)
    fun cancelDownload(map: MapItemViewModel)
    fun removeMap(map: MapItemViewModel)
    fun showPopupMenu(info: ActionsPopupMenuInfo)
    fun reloadMapPromptingIfLocalEdits(map: MapItemViewModel)
    fun showMapDetails(map: MapItemViewModel)
  }

  private val portalItem: PortalItem
    get() = mapBrowseItem.portalItem

  val title: String = mapBrowseItem.title
  val subTitle: String

  private val _status = MutableLiveData(mapBrowseItem.status)
  val status: LiveData<OfflineItemStatus> = _status

  /**
   * Derived from status, so this and isDownloaded change only when updateStatus writes _status.
   */
  val isDownloading: LiveData<Boolean> = status.map { it is OfflineItemStatus.Downloading }

  val isDownloaded: LiveData<Boolean> = status.map { it is OfflineItemStatus.OnDevice }

  private val _downloadProgress = MutableLiveData(0)
  val downloadProgress: MutableLiveData<Int> = _downloadProgress

  private val _thumbnail: MutableLiveData<BitmapDrawable> = MutableLiveData()
  val thumbnail: LiveData<BitmapDrawable> = _thumbnail

  private val _actions = MutableLiveData<List<ActionViewModel>>(emptyList())
  val actions: LiveData<List<ActionViewModel>> = _actions

  private val _accessoryActions = MutableLiveData<List<ActionViewModel>>(emptyList())
  val accessoryActions: LiveData<List<ActionViewModel>> = _accessoryActions

  /**
   * Forwards only the progress property. postValue allows the tracker to notify from any thread,
   * and a sender that is not a ProgressTracker reports 0.
   */
  private val progressTrackerCallback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
      if (propertyId == BR.progress) {
        _downloadProgress.postValue((sender as? ProgressTracker)?.progress ?: 0)
      }
    }
  }

  private val mapBrowseItemCallback = object : androidx.databinding.Observable.OnPropertyChangedCallback() {
    override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) {
      // updateStatus writes LiveData with setValue, which needs the main thread, so the change is
      // re-dispatched there whatever thread the item notified from.
      viewModelScope.launch(Dispatchers.Main) {
        when (propertyId) {
          BR.status -> updateStatus()
          else -> {}
        }
      }
    }
  }

  /**
   * Makes generateThumbnail run at most once until updateThumbnail clears the flag.
   */
  private var hasFetchedThumbnail = false

  init {
    mapBrowseItem.addOnPropertyChangedCallback(mapBrowseItemCallback)

    val date = mapBrowseItem.date
    // Day resolution with a one-week transition: dates within the past week are shown relative to
    // now, and older dates are shown as an absolute date.
    subTitle = DateUtils.getRelativeDateTimeString(
      getApplication(),
      date.timeInMillis,
      DateUtils.DAY_IN_MILLIS,
      DateUtils.WEEK_IN_MILLIS,
      0
    ).toString()

    // If the item is already downloading when this is built, this attaches the progress listener
    // to its tracker.
    updateStatus()
    generateThumbnail()
  }

  fun onTapped(view: View) {
    // OnDevice opens the map, and Online offers details or download. Any other status, such as
    // Downloading, ignores the tap.
    when (mapBrowseItem.status) {

      is OfflineItemStatus.OnDevice -> {
        callbacks.openMap(this)
      }

      is OfflineItemStatus.Online -> {
        val resources = getApplication<Application>().resources

        val actionViewDetails = resources.getString(R.string.map_view_detalis)
        val actionDownload = resources.getString(R.string.map_download)

        callbacks.showPopupMenu(
          ActionsPopupMenuInfo(
            actions = listOf(
              ActionViewModel(actionViewDetails, null) { callbacks.showMapDetails(this) },
              ActionViewModel(actionDownload, null) { callbacks.downloadMap(this) }
            ),
            view = view,
            isAccessory = false
          )
        )
      }
      else -> {}
    }
  }

  fun onAccessoryTapped(view: View) {
    // The accessory acts directly for Downloading (cancel) and Online (download). Only OnDevice
    // shows a menu, marked as accessory.
    when (mapBrowseItem.status) {

      is OfflineItemStatus.Downloading -> {
        callbacks.cancelDownload(this)
      }

      is OfflineItemStatus.Online -> {
        callbacks.downloadMap(this)
      }

      is OfflineItemStatus.OnDevice -> {
        val resources = getApplication<Application>().resources

        val actionViewDetails = resources.getString(R.string.map_view_detalis)
        val actionReload = resources.getString(R.string.map_reload)
        val actionRemove = resources.getString(R.string.map_remove_download)

        callbacks.showPopupMenu(
          ActionsPopupMenuInfo(
            actions = listOf(
              ActionViewModel(actionViewDetails, null) { callbacks.showMapDetails(this) },
              ActionViewModel(actionReload, null) { callbacks.reloadMapPromptingIfLocalEdits(this) },
              ActionViewModel(actionRemove, null) { callbacks.removeMap(this) }
            ),
            view = view,
            isAccessory = true
          )
        )
      }
      else -> {}
    }
  }

  fun matches(text: String): Boolean {
    // For example, "city parks" is also tried as "city_parks", so titles that use underscores
    // match queries typed with spaces.
    val terms = text.replace(" ", "_")
    return title.contains(text, ignoreCase = true) ||
        title.contains(terms, ignoreCase = true)
  }

  fun updateThumbnail() {
    // Forces a new fetch, but fetchThumbnail still returns the in-memory thumbnail first if the
    // item has one.
    hasFetchedThumbnail = false
    generateThumbnail()
  }

  private fun generateThumbnail() {
    if (hasFetchedThumbnail) {
      return
    }

    hasFetchedThumbnail = true

    // Only a success replaces the drawable. A failure leaves any earlier thumbnail in place.
    viewModelScope.launch {

      val result = fetchThumbnail()

      if (result is ResultOf.Success) {
        val bitmap = result.value

        val bitmapDrawable = BitmapDrawable(
          getApplication<Application>().resources,
          bitmap
        )
        _thumbnail.value = bitmapDrawable
      }
    }
  }

  /**
   * Runs on Dispatchers.Default and returns at the first source that yields a bitmap.
   */
  private suspend fun fetchThumbnail(): ResultOf<Bitmap, Exception> = withContext(Dispatchers.Default) {
    // A thumbnail already in memory doesn't need to be re-fetched.
    mapBrowseItem.thumbnail?.let {
      return@withContext ResultOf.Success(it)
    }

    // There is no thumbnail in memory, but this item has been downloaded.
    // Try to load the thumbnail from disk.
    if (status.value is OfflineItemStatus.OnDevice) {
      mapBrowseItem.loadThumbnail()?.let {
        return@withContext ResultOf.Success(it)
      }
    }

    // The item doesn't have a thumbnail. Fetch one from the server.
    when (val result = portalItem.fetchThumbnail()) {
      is ResultOf.Success -> {
        try {
          val data = result.value
          // The raw bytes are stored on the portal item before decoding. Any exception here,
          // including the one that data!! throws for null bytes, becomes a Failure instead of
          // escaping the coroutine.
          portalItem.setThumbnailData(data)
          ResultOf.Success(BitmapFactory.decodeByteArray(data, 0, data!!.size))
        } catch (e: Exception) {
          ResultOf.Failure(e)
        }
      }
      is ResultOf.Failure -> {
        ResultOf.Failure(result.exception)
      }
    }

  }

  private fun updateStatus() {
    (_status.value as? OfflineItemStatus.Downloading)?.progressTracker
      ?.removeOnPropertyChangedCallback(progressTrackerCallback)

    _status.value = mapBrowseItem.status

    (_status.value as? OfflineItemStatus.Downloading)?.progressTracker?.let {
      // Resets progress before listening, so the value left from an earlier download is not shown
      // at the start of this one.
      _downloadProgress.value = 0
      it.addOnPropertyChangedCallback(progressTrackerCallback)
    }

    // Every status change empties both action lists.
    _accessoryActions.value = emptyList()
    _actions.value = emptyList()
  }

  override fun equals(other: Any?): Boolean {
    // Two models are equal when their portal items share an itemId, whatever their status or
    // callbacks.
    val other = (other as? MapItemViewModel) ?: return false
    return other.portalItem.itemId == portalItem.itemId
  }

  /**
   * Built outside any ViewModelStore, this is released by the browse view model when it is cleared.
   */
  internal fun release() {
    // Without this call, the item keeps a reference to this model through its callback.
    mapBrowseItem.removeOnPropertyChangedCallback(mapBrowseItemCallback)
  }

}
