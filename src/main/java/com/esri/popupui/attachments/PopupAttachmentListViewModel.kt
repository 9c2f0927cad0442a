/*
 * Holds the attachments of a popup's attachment manager and answers the row callbacks for them.
 * useAttachmentManager stores the manager, fetches its attachments off the main thread, and
 * publishes one AttachmentViewModel per attachment through attachments. If another manager was set
 * while the fetch ran, that result is not published. showQuickLook loads every attachment of the
 * current manager, then raises an event with a quick-look list led by the tapped attachment.
 */
package com.esri.popupui.attachments

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.fetchAttachments
import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.mapping.popup.PopupAttachment
import com.esri.arcgisruntime.mapping.popup.PopupAttachmentManager
import com.esri.utilities.Event
import com.esri.utilities.ResultOf
import com.esri.utilities.attachments.QuickLookItem
import com.esri.utilities.raiseEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PopupAttachmentListViewModel(application: Application) :
    AndroidViewModel(application),
    AttachmentViewModel.Callbacks {

    /**
     * This is the current manager. useAttachmentManager sets it, and both the stale-fetch check
     * and createQuickLookItems read it.
     */
    var popupAttachmentManager: PopupAttachmentManager? = null

    private val _showQuickLookEvent = MutableLiveData<Event<List<QuickLookItem>>>()
    /**
     * A value is raised once per showQuickLook call, only after every attachment has finished
     * loading.
     */
    val showQuickLookEvent: LiveData<Event<List<QuickLookItem>>> get() = _showQuickLookEvent

    private val _attachments = MutableLiveData<List<AttachmentViewModel>>()
    val attachments: LiveData<List<AttachmentViewModel>> get() = _attachments

    override suspend fun renameAttachment(
        attachmentViewModel: AttachmentViewModel,
        newName: String
    ): Boolean {
        // Returning false reports the rename as not done, because popup attachments are not
        // renamed here.
        return false
    }

    override fun showAttachmentOptions(attachmentViewModel: AttachmentViewModel) {
        // There are no options for popup attachments
    }

    override fun showQuickLook(attachment: PopupAttachment) {
        viewModelScope.launch {
            val items = createQuickLookItems(attachment)
            _showQuickLookEvent.raiseEvent(items)
        }

    }

    fun useAttachmentManager(popupAttachmentManager: PopupAttachmentManager?) {
        this.popupAttachmentManager = popupAttachmentManager

        // Each call starts its own fetch, so an earlier fetch may still finish later. The identity
        // check below exists for that case.
        viewModelScope.launch {
            val attachments = findAttachments(popupAttachmentManager)
            // A fetch for a manager that was replaced meanwhile is dropped.
            if (this@PopupAttachmentListViewModel.popupAttachmentManager !== popupAttachmentManager) return@launch
            _attachments.value = attachments
                .map {
                    // Every row gets this view model as its Callbacks, so row actions come back to
                    // the overrides above.
                    AttachmentViewModel(
                        getApplication(),
                        viewModelScope,
                        it,
                        32,
                        this@PopupAttachmentListViewModel
                    )
                }
        }

    }

    /**
     * A null manager, a Failure or a null result all give an empty list. On success the order is
     * reversed, so [a, b, c] becomes [c, b, a].
     */
    private suspend fun findAttachments(attachmentManager: PopupAttachmentManager?): List<PopupAttachment> {
        return withContext(Dispatchers.IO) {
            return@withContext attachmentManager?.let {
                when (val result = it.fetchAttachments()) {
                    is ResultOf.Success -> {
                        result.value.reversed()
                    }
                    is ResultOf.Failure -> {
                        listOf()
                    }
                    null -> listOf()
                }
            } ?: listOf()
        }
    }

    private suspend fun createQuickLookItems(attachment: PopupAttachment): List<QuickLookItem> =
        withContext(Dispatchers.Default) {
            val attachmentManager = popupAttachmentManager ?: return@withContext listOf()
            // All attachments load concurrently. joinAll waits for every load to finish before any
            // type or file path is read below.
            attachmentManager.attachments
                .map { launch { it.tryLoad() } }
                .joinAll()

            val emptyQuickLookItems = mutableListOf<QuickLookItem>()
            // The tapped attachment is always first, even if it is not an image, video or audio
            // file.
            emptyQuickLookItems.add(QuickLookItem(fromAttachment(attachment), attachment.filePath))

            val allImagesAndVideos = attachmentManager.attachments
                .filter { it.isImage || it.isVideo || it.isAudio }
                .reversed()
            // With exactly one media attachment, only the tapped item is returned.
            if (allImagesAndVideos.size == 1)
                return@withContext emptyQuickLookItems
            else {
                // Minus removes the tapped attachment if it is present. For example, tapped a with
                // media [c, a, b] gives [a] followed by [c, b].
                val otherImagesAndVideos = (allImagesAndVideos - attachment).map {
                    QuickLookItem(fromAttachment(it), it.filePath)
                }

                return@withContext emptyQuickLookItems + otherImagesAndVideos
            }
        }

    private suspend fun loadAttachment(attachment: PopupAttachment) {
        withContext(Dispatchers.Default) {
            attachment.tryLoad()
        }
    }
}
