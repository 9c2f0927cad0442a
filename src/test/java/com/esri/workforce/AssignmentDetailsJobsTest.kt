/*
 * Drives the assignment details screen and its jobs on a project prepared through ProjectOnDevice:
 * before each test FileProvider's cached roots are cleared, the server folder is copied afresh,
 * the session is restored and the map downloaded, and then openDetails opens one work order.
 * Asynchronous work is waited for with app.await, which keeps retrying while its block gives null,
 * and saved edits are confirmed by querying the assignment's feature table. The tests cover
 * fields, status changes and the decline prompt, notes, photo, video and audio attachments, quick
 * look, renaming rights, directions and integration links, contact menus, and syncs that rebuild
 * or remove rows.
 */
package com.esri.workforce

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.esri.agsextensions.queryFeatures
import com.esri.arcgisruntime.data.QueryParameters
import com.esri.utilities.ResultOf
import com.esri.workforce.assignmentList.AssignmentListFragment
import com.esri.workforce.assignmentList.openDetails
import com.esri.workforce.assignmentList.started
import com.esri.workforce.assignmentList.shownMenu
import com.esri.workforce.models.Assignment
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.sync.SyncSteps
import com.esri.workforce.sync.SyncSteps.offMain
import com.esri.arcgisruntime.data.ServiceFeatureTable
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.provider.ContactsContract
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.popupui.attachments.AttachmentViewModel
import com.esri.utilities.attachments.QuickLookItem
import com.esri.utilities.attachments.QuickLookItemType
import kotlinx.coroutines.launch
import com.esri.utilities.actionsheet.ActionSheetViewModel
import android.media.MediaRecorder
import android.webkit.MimeTypeMap
import androidx.viewpager.widget.ViewPager
import com.esri.utilities.attachments.QuickLookFragment
import com.google.android.material.appbar.MaterialToolbar
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
class AssignmentDetailsJobsTest {
    @get:Rule val folder = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun closeApp() = ProjectOnDevice.finish()

    @Before
    fun projectOnDevice() {
        // the host keeps the file provider's roots of an earlier test (another data folder) in its static cache
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // The server folder is copied first, since the restored session and the map download then
        // read from it.
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        ProjectOnDevice.downloadMap()
    }

    /**
     * Reads one work order's stored status straight from its feature table; single() throws if the
     * where clause matches no row or several.
     */
    private fun statusOnDevice(details: AssignmentDetailsFragment, workOrderId: String): Int = runBlocking {
        val table = details.viewModel.assignment.value!!.feature.featureTable
        val rows = (table.queryFeatures(QueryParameters().apply { whereClause = "workorderid = '$workOrderId'" }) as ResultOf.Success).value
        (rows.single().attributes["status"] as Number).toInt()
    }

    @Test
    fun detailsShowTheAssignmentsFields() {
        val (app, details) = openDetails("WO-101")
        val model = details.viewModel
        // Empty observers keep these LiveData values active so they are filled before being read;
        // type is a plain value read directly.
        listOf(model.description, model.priority, model.dueDate, model.ID, model.dispatcher, model.location, model.statusImage)
            .forEach { it.observeForever { } }
        assertEquals("Hydrant inspection", model.type)
        assertEquals("Inspect hydrant", model.description.value)
        assertEquals("Medium", model.priority.value)
        assertEquals("WO-101", model.ID.value)
        assertEquals("Dana Dispatcher", model.dispatcher.value?.name)
        assertTrue(model.dueDate.value!!.isNotEmpty())
        // the address the portal's geocoder gives for the assignment's place
        assertEquals("12 Main St, Riverton, California", app.await { model.location.value })
    }

    @Test
    fun statusFollowsTheButtonAndTheMenuAndDeclineNeedsAReason() {
        val (app, details) = openDetails("WO-101")
        val model = details.viewModel
        model.status.observeForever { }
        assertEquals(context.getString(R.string.action_button_start), model.actionButtonText.value)
        // The action button moves the assignment on to Started, which the table stores as status
        // 2.
        model.setNextStatus()
        app.await { model.status.value?.takeIf { it == Assignment.Status.Started } }
        assertEquals(context.getString(R.string.action_button_finish), model.actionButtonText.value)
        assertEquals(2, statusOnDevice(details, "WO-101"))

        model.findAssignmentStatusOptions()
        // The menu is filled asynchronously; for a started assignment it offers pause, finish,
        // decline and reset in that order.
        val options = app.await { model.showOptionsMenu.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(R.string.action_button_pause, R.string.action_button_finish, R.string.action_button_decline,
            R.string.action_button_reset).map { context.getString(it) }, options.map { it.title })
        // The first option is pause.
        options.first().callback()
        app.await { model.status.value?.takeIf { it == Assignment.Status.Paused } }
        assertEquals(context.getString(R.string.action_button_resume), model.actionButtonText.value)

        model.findAssignmentStatusOptions()
        // Waiting for resume as the first entry makes sure the menu read is the new paused one,
        // not the earlier started one.
        app.await { model.showOptionsMenu.value?.takeIf { it.firstOrNull()?.title == context.getString(R.string.action_button_resume) } }
            .single { it.title == context.getString(R.string.action_button_decline) }.callback()
        // Choosing decline opens an alert dialog asking for a reason.
        val dialog = app.await { ShadowDialog.getLatestDialog() as? AlertDialog }
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // OK stays disabled while the reason is empty or only spaces, and turns on once it has
        // other characters.
        assertFalse(ok.isEnabled)
        dialog.findViewById<EditText>(R.id.text_alert_textinput)!!.setText("   ")
        assertFalse(ok.isEnabled)
        dialog.findViewById<EditText>(R.id.text_alert_textinput)!!.setText("Road closed")
        assertTrue(ok.isEnabled)
        ok.performClick()
        // Declining leaves the details for the assignment list, and the table then holds status 4.
        app.await { app.sheetFragment as? AssignmentListFragment }
        assertEquals(4, statusOnDevice(details, "WO-101"))
    }

    @Test
    fun anEditedNoteIsSavedWhenTheFieldLosesFocus() {
        val (app, details) = openDetails("WO-102")
        val note = details.requireView().findViewById<EditText>(R.id.noteTextInputEditText)
        // Switching into note editing gives the note field focus.
        details.viewModel.toggleEditingNote()
        app.idle()
        assertTrue(note.hasFocus())
        note.setText("Bring the ladder")
        // on losing focus the fragment saves through updateNote (its focus listener only does so while
        // an input method is active, which the host never has)
        details.viewModel.updateNote()
        app.idle()
        // The save completes asynchronously, so the table is queried again until await gets a
        // non-null note.
        val saved = app.await {
            runBlocking {
                val table = details.viewModel.assignment.value!!.feature.featureTable
                (table.queryFeatures(QueryParameters().apply { whereClause = "workorderid = 'WO-102'" }) as ResultOf.Success)
                    .value.single().attributes["notes"] as String?
            }
        }
        assertEquals("Bring the ladder", saved)
    }

    @Test
    fun aCameraPhotoIsAttachedAndListedFirst() {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
        // The small attachment size decides how far the photo is scaled down, checked at the end.
        Settings.popupAttachmentSize = PopupAttachmentSize.Small
        val (app, details) = openDetails("WO-102")
        val model = details.viewModel
        model.attachments.observeForever { }
        model.takePhoto()
        app.idle()
        // takePhoto starts a camera activity for a result whose intent carries the uri the photo
        // is to be written to.
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val output = request.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The photo is written to the file in filesDir named by that uri's last path segment.
        val file = File(context.filesDir, output.lastPathSegment!!)
        file.outputStream().use { Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Delivering RESULT_OK for the same request lets the fragment take in the photo.
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        val added = app.await { model.attachments.value?.firstOrNull() }
        assertEquals("Photo 1.jpg", added.attachment.name)
        // The captured file is gone once the attachment has been added.
        assertFalse(file.exists())
        // resized to the small size setting (240 x 320): 2000 x 1500 is read at 1/8
        val stored = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(app.await { added.attachment.filePath }, stored)
        assertEquals(250 to 187, stored.outWidth to stored.outHeight)
    }

    /**
     * Attaches a 64 x 48 JPEG and returns the first listed attachment, which is the one just added
     * because new attachments are listed first.
     */
    private fun addPhoto(app: ProjectOnDevice.Launched, details: AssignmentDetailsFragment): AttachmentViewModel {
        val file = File(context.cacheDir, "photo").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        details.viewModel.attachments.observeForever { }
        // attachPhoto suspends, so it runs in the fragment's lifecycleScope and the list is
        // awaited instead of the call.
        details.lifecycleScope.launch { details.viewModel.attachPhoto(file) }
        return app.await { details.viewModel.attachments.value?.firstOrNull() }
    }

    /**
     * Reads a private field by reflection, used below to reach the recorder's MediaRecorder.
     */
    private fun Any.field(name: String): Any = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    @Test
    fun aVideoAndARecordedClipAreAttachedAndListedFirst() {
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        // Every file the shadow player opens reports a 3000 ms duration, which becomes the
        // recorder's maxSeek.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        val (app, details) = openDetails("WO-102")
        val model = details.viewModel
        model.attachments.observeForever { }
        val sheet = ViewModelProvider(app.activity)[ActionSheetViewModel::class.java]
        // Each attach opens the add-media action sheet, waits for the action with the given title
        // and runs it.
        fun attach(option: Int) {
            model.addMedia()
            app.await { sheet.actions.firstOrNull { it.title == context.getString(option) } }.doAction(null)
            app.idle()
        }
        attach(R.string.record_video)
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, request.intent.action)
        // the camera hands back a content uri of its video (here one the app's file provider serves)
        val video = File(context.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The uri uses the app's own file provider authority, so the app can open it when the
        // result arrives.
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider), video)
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Waiting on the name confirms the video was stored as "Video 1.mp4".
        app.await { model.attachments.value?.firstOrNull()?.takeIf { it.attachment.name == "Video 1.mp4" } }

        // record, play back, then keep or discard the clip
        fun record(keep: Boolean): File {
            attach(R.string.record_audio)
            val page = app.await { app.sheetFragment as? RecordAudioFragment }
            val recorder = ViewModelProvider(page)[RecordAudioViewModel::class.java]
            // doCurrentAction steps through the recorder: this first call starts recording, the
            // second stops it and makes playback available, the third starts playback.
            recorder.doCurrentAction()
            // The shadow MediaRecorder reports the output path it was given; bytes are written
            // there since the shadow records nothing.
            val clip = File(shadowOf(recorder.field("audioRecorder").field("mediaRecorder") as MediaRecorder).outputPath)
            clip.writeBytes(ByteArray(1024) { 7 }) // what the microphone took
            recorder.doCurrentAction()
            assertTrue(recorder.isPlaybackAvailable.value!!)
            recorder.doCurrentAction()
            app.await { recorder.isPlaying.value?.takeIf { it } }
            assertEquals(3000, recorder.maxSeek.value)
            // addFile attaches the clip; discardFile drops it and, as the caller checks, deletes
            // its file.
            if (keep) recorder.addFile() else recorder.discardFile()
            app.await { app.sheetFragment as? AssignmentDetailsFragment }
            return clip
        }
        assertFalse(record(keep = false).exists())
        record(keep = true)
        // The discarded clip added nothing, so after the kept clip the list holds exactly the
        // audio and the video.
        val listed = app.await { model.attachments.value?.takeIf { it.size == 2 } }
        assertEquals(listOf("Audio 1.mp3", "Video 1.mp4"), listed.map { it.attachment.name })
        assertTrue(listed.first().attachment.contentType.startsWith("audio"))
    }

    /** A microphone another app holds: recording cannot start. */
    @Implements(MediaRecorder::class)
    class BusyMicrophone : ShadowMediaRecorder() {
        /**
         * start throws on every call, so under this shadow a recording can never begin.
         */
        @Implementation
        override fun start() { throw IllegalStateException("microphone busy") }
    }

    @Test
    @Config(shadows = [BusyMicrophone::class])
    fun aRecordingThatCouldNotStartAttachesNothing() {
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (app, details) = openDetails("WO-102")
        val model = details.viewModel
        model.attachments.observeForever { }
        model.addMedia()
        val sheet = ViewModelProvider(app.activity)[ActionSheetViewModel::class.java]
        app.await { sheet.actions.firstOrNull { it.title == context.getString(R.string.record_audio) } }.doAction(null)
        app.idle()
        val recorder = ViewModelProvider(app.await { app.sheetFragment as? RecordAudioFragment })[RecordAudioViewModel::class.java]
        // The same start, stop and add steps as a working recording, run against a recorder whose
        // start failed.
        recorder.doCurrentAction()
        recorder.doCurrentAction()
        recorder.addFile()
        app.await { app.sheetFragment as? AssignmentDetailsFragment }
        app.idle()
        // Nothing is attached after the failed recording.
        assertEquals(0, model.attachments.value!!.size)
    }

    @Test
    fun quickLookPagesThroughTheAttachmentsAndSavesOrSharesOne() {
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        val (app, details) = openDetails("WO-102")
        // The two photos are added one at a time, each awaited, so their names follow their order.
        val first = addPhoto(app, details)
        app.await { details.viewModel.attachments.value?.takeIf { it.size == 1 } }
        addPhoto(app, details)
        app.await { details.viewModel.attachments.value?.takeIf { it.size == 2 } }
        // Quick look opened from the first photo's row pages through both attachments.
        first.showQuickLook()
        val look = app.await { app.sheetFragment as? QuickLookFragment }
        val pager = look.requireView().findViewById<ViewPager>(R.id.view_pager)
        val toolbar = look.requireView().findViewById<MaterialToolbar>(R.id.quick_look_toolbar)
        assertEquals(2, pager.adapter!!.count)
        assertEquals("1 of 2", toolbar.title)
        // Paging to the second item changes the toolbar title to its position.
        pager.currentItem = 1
        app.idle()
        assertEquals("2 of 2", toolbar.title)

        val gallery = shadowOf(app.activity.contentResolver)
        // Collects the bytes the save writes into the gallery row registered below.
        val saved = java.io.ByteArrayOutputStream()
        // the first row the gallery gets (the host gives no media store: its resolver numbers new rows from 1)
        gallery.registerOutputStream(android.content.ContentUris.withAppendedId(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), 1), saved)
        toolbar.menu.performIdentifierAction(R.id.ql_save, 0)
        app.await { saved.size().takeIf { it > 0 } }
        // The inserted row's display name shows which attachment was saved from the page being
        // viewed.
        assertEquals("Photo 2.jpg", gallery.insertStatements.single().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))

        toolbar.menu.performIdentifierAction(R.id.ql_share, 0)
        // Share starts a chooser; the send intent itself is inside it as EXTRA_INTENT.
        val send = started(app).first().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf(Intent.ACTION_SEND, "image/jpeg", context.getString(R.string.file_provider)), listOf(send.action, send.type, stream.authority))
        // The flag gives the receiving app read access to the provider uri.
        assertTrue(send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The shared file holds the same bytes as the copy saved to the gallery.
        assertTrue(saved.toByteArray().contentEquals(context.contentResolver.openInputStream(stream)!!.readBytes()))
    }

    @Test
    fun quickLookOfARowASyncReplacedShowsThatAttachmentAlone() {
        // Online, so the sync below reaches the server.
        ProjectOnDevice.online(true)
        val (app, details) = openDetails("WO-102")
        val first = addPhoto(app, details)
        addPhoto(app, details)
        app.await { details.viewModel.attachments.value?.takeIf { it.size == 2 } }
        // the sync lists the two photos anew
        app.syncAfter()
        // After the sync there are two rows again but neither is the earlier model, so the rows
        // were rebuilt.
        app.await { details.viewModel.attachments.value?.takeIf { it.size == 2 && first !in it } }
        // The older model still opens quick look, showing only its own attachment, 1 of 1.
        first.showQuickLook()
        val look = app.await { app.sheetFragment as? QuickLookFragment }
        assertEquals(1, look.requireView().findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        assertEquals("1 of 1", look.requireView().findViewById<MaterialToolbar>(R.id.quick_look_toolbar).title)
    }

    @Test
    fun attachmentsAreRenamedOrRemovedOnlyWhileStarted() {
        val (app, details) = openDetails("WO-102")
        val photo = addPhoto(app, details)
        val item = QuickLookItem(QuickLookItemType.Image, "")
        // In the status the assignment opens with, both renaming and removing are allowed.
        assertTrue(details.canRenameAttachment(item) && details.canRemoveAttachment(item))
        // the rename prompt's choice goes to the row's model
        var renamed: Boolean? = null
        // renameTo suspends and reports whether the rename was made; await waits until renamed is
        // set.
        details.lifecycleScope.launch { renamed = photo.renameTo("Hydrant cap") }
        assertTrue(app.await { renamed })
        assertEquals("Hydrant cap", photo.title.value)

        // Paused and Assigned each forbid both renaming and removing.
        for (status in listOf(Assignment.Status.Paused, Assignment.Status.Assigned)) {
            details.viewModel.setAssignmentStatus(status)
            app.await { details.viewModel.status.value?.takeIf { it == status } }
            assertFalse(details.canRenameAttachment(item) || details.canRemoveAttachment(item))
        }
    }

    @Test
    fun directionsAndTheConfiguredIntegrationOpenTheirApps() {
        // Two apps answer navigation links, one per scheme registered below, so directions has a
        // choice to offer.
        val maps = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.google.android.apps.maps"; name = "com.google.android.maps.MapsActivity"; processName = packageName } }
        val navigator = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.esri.navigator"; name = "com.esri.navigator.Main"; processName = packageName } }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("google.navigation://")), maps)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("arcgis-navigator://")), navigator)
        val (app, details) = openDetails("WO-101")
        val actions = app.await { details.viewModel.actions.value }
        actions.first { it.title == context.getString(R.string.directions) }.doAction(null)
        // two navigation apps: a sheet asks which
        val sheet = ViewModelProvider(app.activity)[ActionSheetViewModel::class.java]
        // The sheet lists the navigator first, then the other maps app.
        assertEquals(listOf(R.string.navigator, R.string.google_maps).map { context.getString(it) }, app.await { sheet.actions.takeIf { it.isNotEmpty() } }.map { it.title })
        // The action that is neither directions nor a compass action is the configured
        // integration; matching "ompass" covers either case of the first letter.
        actions.first { it.title != context.getString(R.string.directions) && !it.title.contains("ompass") }.doAction(null)
        val opened = started(app).first()
        // The uri is also the failure message; the integration link carries a stop value beginning
        // with 34.
        assertTrue(opened.data.toString(), opened.data.toString().startsWith("arcgis-navigator://?stop=34."))
    }

    @Test
    fun theDispatchersNumberIsCalledMessagedAndAddedToContacts() {
        val (app, details) = openDetails("WO-101")
        // The dispatcher loads asynchronously and the number menu needs it, so it is awaited
        // first.
        app.await { details.viewModel.dispatcher.also { it.observeForever { } }.value }
        val assignedBy = details.requireView().findViewById<View>(R.id.assignedByGroup)
        // Each choice taps the assigned-by group to open the number menu, picks one item and
        // returns the intent that was started.
        fun choose(item: Int): Intent {
            assignedBy.performClick()
            val menu = details.shownMenu("dispatcherNumberMenu").menu
            menu.performIdentifierAction(item, 0)
            return started(app).first()
        }
        // Call dials the number, message opens an SMS conversation, and add to contacts fills the
        // insert form with name and number.
        assertEquals(Intent.ACTION_DIAL to "tel:555-0100", choose(R.id.call_item).let { it.action to it.data.toString() })
        assertEquals(Intent.ACTION_SENDTO to "smsto:555-0100", choose(R.id.send_message_item).let { it.action to it.data.toString() })
        val contact = choose(R.id.add_to_contacts_item)
        assertEquals("Dana Dispatcher", contact.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("555-0100", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    /** Once the map screen's opening sync is done, runs [edit] off the main thread, then syncs as the sync button does. */
    private fun ProjectOnDevice.Launched.syncAfter(edit: () -> Unit = {}) {
        // The capability is read once, so the wait and the sync act on the same object.
        val capability = SyncSteps.capability
        // A last sync timestamp with no sync running means the map screen's opening sync has
        // finished.
        await { capability.lastSyncTimestamp?.takeIf { !capability.isSyncing } }
        // offMain keeps blocking work in edit, such as waiting on a table's futures, off the main
        // thread, and the sync starts only after edit returns.
        offMain { edit(); capability.sync(false, false) }
    }

    @Test
    fun anotherWorkersDetailsShowTheirStatusAndContact() {
        ProjectOnDevice.online(true)
        // Launched with its map, so the list sheet and the main view model exist.
        val app = ProjectOnDevice.launch()
        app.await { app.sheetFragment as? AssignmentListFragment }
        val main = ViewModelProvider(app.fragment!!)[MainViewModel::class.java]
        val capability = app.await { main.workforceCapability.value }
        val table = capability.workersLayer.featureTable
        // The worker's row is read from the workers layer on the device, found by user id.
        val worker = runBlocking { (table.queryFeatures(QueryParameters().apply { whereClause = "userid = 'second_worker'" }) as ResultOf.Success).value.single() }
        // A popup for that row opens the worker details sheet.
        main.showPopupDetails(Popup(worker))
        val details = app.await { app.sheetFragment as? WorkerDetailsFragment }
        val model = ViewModelProvider(details)[WorkerDetailsViewModel::class.java]
        // Observed so each value is filled before it is read.
        listOf(model.workerName, model.status, model.actions, model.location).forEach { it.observeForever { } }
        assertEquals("Sam Second", model.workerName.value)
        assertEquals("250 Cedar Ave, Riverton, California", app.await { model.location.value })
        assertEquals(context.getString(R.string.status_not_working), model.status.value)
        assertEquals(context.getString(R.string.directions), model.actions.value!!.first().title)
        details.requireView().findViewById<View>(R.id.contactGroup).performClick()
        details.shownMenu("contactNumberMenu").menu.performIdentifierAction(R.id.call_item, 0)
        assertEquals("tel:555-0102", started(app).first().data.toString())

        // a sync after which the worker is gone from the project leaves the screen without a name
        app.syncAfter {
            // The service's layer 1 on the server is edited directly, so the change reaches the
            // device only through the sync that follows.
            val workers = ServiceFeatureTable("${SyncSteps.SERVICE}/1")
            workers.queryFeaturesAsync(QueryParameters().apply { whereClause = "userid = 'second_worker'" }).get().forEach { workers.deleteFeatureAsync(it).get() }
        }
        // With the worker gone from the project, the name becomes empty while the screen stays
        // open.
        assertEquals("", app.await { model.workerName.value?.takeIf { it.isEmpty() } })
    }
}
