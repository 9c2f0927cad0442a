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
import com.esri.workforce.assignmentList.sheet
import com.esri.workforce.assignmentList.started
import com.esri.workforce.assignmentList.shownMenu
import com.esri.workforce.models.Assignment
import com.esri.workforce.testing.ProjectOnDevice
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
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
        ProjectOnDevice.downloadMap()
    }

    private fun statusOnDevice(details: AssignmentDetailsFragment, workOrderId: String): Int = runBlocking {
        val table = details.viewModel.assignment.value!!.feature.featureTable
        val rows = (table.queryFeatures(QueryParameters().apply { whereClause = "workorderid = '$workOrderId'" }) as ResultOf.Success).value
        (rows.single().attributes["status"] as Number).toInt()
    }

    @Test
    fun detailsShowTheAssignmentsFields() {
        val (app, details) = openDetails("WO-101")
        val model = details.viewModel
        listOf(model.description, model.priority, model.dueDate, model.ID, model.dispatcher, model.location, model.statusImage)
            .forEach { it.observeForever { } }
        assertEquals("Hydrant inspection", model.type)
        assertEquals("Inspect hydrant", model.description.value)
        assertEquals("Medium", model.priority.value)
        assertEquals("WO-101", model.ID.value)
        assertEquals("Dana Dispatcher", model.dispatcher.value?.name)
        assertTrue(model.dueDate.value!!.isNotEmpty())
    }

    @Test
    fun statusFollowsTheButtonAndTheMenuAndDeclineNeedsAReason() {
        val (app, details) = openDetails("WO-101")
        val model = details.viewModel
        model.status.observeForever { }
        assertEquals(context.getString(R.string.action_button_start), model.actionButtonText.value)
        model.setNextStatus()
        app.await { model.status.value?.takeIf { it == Assignment.Status.Started } }
        assertEquals(context.getString(R.string.action_button_finish), model.actionButtonText.value)
        assertEquals(2, statusOnDevice(details, "WO-101"))

        model.findAssignmentStatusOptions()
        val options = app.await { model.showOptionsMenu.value?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(R.string.action_button_pause, R.string.action_button_finish, R.string.action_button_decline,
            R.string.action_button_reset).map { context.getString(it) }, options.map { it.title })
        options.first().callback()
        app.await { model.status.value?.takeIf { it == Assignment.Status.Paused } }
        assertEquals(context.getString(R.string.action_button_resume), model.actionButtonText.value)

        model.findAssignmentStatusOptions()
        app.await { model.showOptionsMenu.value?.takeIf { it.firstOrNull()?.title == context.getString(R.string.action_button_resume) } }
            .single { it.title == context.getString(R.string.action_button_decline) }.callback()
        val dialog = app.await { ShadowDialog.getLatestDialog() as? AlertDialog }
        val ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        assertFalse(ok.isEnabled)
        dialog.findViewById<EditText>(R.id.text_alert_textinput)!!.setText("   ")
        assertFalse(ok.isEnabled)
        dialog.findViewById<EditText>(R.id.text_alert_textinput)!!.setText("Road closed")
        assertTrue(ok.isEnabled)
        ok.performClick()
        app.await { sheet(app) as? AssignmentListFragment }
        assertEquals(4, statusOnDevice(details, "WO-101"))
    }

    @Test
    fun anEditedNoteIsSavedWhenTheFieldLosesFocus() {
        val (app, details) = openDetails("WO-102")
        val note = details.requireView().findViewById<EditText>(R.id.noteTextInputEditText)
        details.viewModel.toggleEditingNote()
        app.idle()
        assertTrue(note.hasFocus())
        note.setText("Bring the ladder")
        // on losing focus the fragment saves through updateNote (its focus listener only does so while
        // an input method is active, which the host never has)
        details.viewModel.updateNote()
        app.idle()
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
        Settings.popupAttachmentSize = PopupAttachmentSize.Small
        val (app, details) = openDetails("WO-102")
        val model = details.viewModel
        model.attachments.observeForever { }
        model.takePhoto()
        app.idle()
        val request = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val output = request.intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT)!!
        val file = File(context.filesDir, output.lastPathSegment!!)
        file.outputStream().use { Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(app.activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        val added = app.await { model.attachments.value?.firstOrNull() }
        assertEquals("Photo 1.jpg", added.attachment.name)
        assertFalse(file.exists())
    }

    private fun addPhoto(app: ProjectOnDevice.Launched, details: AssignmentDetailsFragment): AttachmentViewModel {
        val file = File(context.cacheDir, "photo").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        details.viewModel.attachments.observeForever { }
        details.lifecycleScope.launch { details.viewModel.attachPhoto(file) }
        return app.await { details.viewModel.attachments.value?.firstOrNull() }
    }

    @Test
    fun attachmentsAreRenamedOrRemovedOnlyWhileStarted() {
        val (app, details) = openDetails("WO-102")
        val photo = addPhoto(app, details)
        val item = QuickLookItem(QuickLookItemType.Image, "")
        assertTrue(details.canRenameAttachment(item) && details.canRemoveAttachment(item))
        // the rename prompt's choice goes to the row's model
        var renamed: Boolean? = null
        details.lifecycleScope.launch { renamed = photo.renameTo("Hydrant cap") }
        assertTrue(app.await { renamed })
        assertEquals("Hydrant cap", photo.title.value)

        for (status in listOf(Assignment.Status.Paused, Assignment.Status.Assigned)) {
            details.viewModel.setAssignmentStatus(status)
            app.await { details.viewModel.status.value?.takeIf { it == status } }
            assertFalse(details.canRenameAttachment(item) || details.canRemoveAttachment(item))
        }
    }

    @Test
    fun directionsAndTheConfiguredIntegrationOpenTheirApps() {
        val maps = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.google.android.apps.maps"; name = "com.google.android.maps.MapsActivity"; processName = packageName } }
        val navigator = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.esri.navigator"; name = "com.esri.navigator.Main"; processName = packageName } }
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("google.navigation://")), maps)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, android.net.Uri.parse("arcgis-navigator://")), navigator)
        val (app, details) = openDetails("WO-101")
        val actions = app.await { details.viewModel.actions.value }
        actions.first { it.title == context.getString(R.string.directions) }.doAction(null)
        // two navigation apps: a sheet asks which
        val sheet = ViewModelProvider(app.activity)[ActionSheetViewModel::class.java]
        assertEquals(listOf(R.string.navigator, R.string.google_maps).map { context.getString(it) }, app.await { sheet.actions.takeIf { it.isNotEmpty() } }.map { it.title })
        actions.first { it.title != context.getString(R.string.directions) && !it.title.contains("ompass") }.doAction(null)
        val opened = started(app).first()
        assertTrue(opened.data.toString(), opened.data.toString().startsWith("arcgis-navigator://?stop=34."))
    }

    @Test
    fun theDispatchersNumberIsCalledMessagedAndAddedToContacts() {
        val (app, details) = openDetails("WO-101")
        app.await { details.viewModel.dispatcher.also { it.observeForever { } }.value }
        val assignedBy = details.requireView().findViewById<View>(R.id.assignedByGroup)
        fun choose(item: Int): Intent {
            assignedBy.performClick()
            val menu = details.shownMenu("dispatcherNumberMenu").menu
            menu.performIdentifierAction(item, 0)
            return started(app).first()
        }
        assertEquals(Intent.ACTION_DIAL to "tel:555-0100", choose(R.id.call_item).let { it.action to it.data.toString() })
        assertEquals(Intent.ACTION_SENDTO to "smsto:555-0100", choose(R.id.send_message_item).let { it.action to it.data.toString() })
        val contact = choose(R.id.add_to_contacts_item)
        assertEquals("Dana Dispatcher", contact.getStringExtra(ContactsContract.Intents.Insert.NAME))
        assertEquals("555-0100", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    @Test
    fun anotherWorkersDetailsShowTheirStatusAndContact() {
        val app = ProjectOnDevice.launch()
        app.await { sheet(app) as? AssignmentListFragment }
        val main = ViewModelProvider(app.fragment!!)[MainViewModel::class.java]
        val capability = app.await { main.workforceCapability.value }
        val table = capability.workersLayer.featureTable
        val worker = runBlocking { (table.queryFeatures(QueryParameters().apply { whereClause = "userid = 'second_worker'" }) as ResultOf.Success).value.single() }
        main.showPopupDetails(Popup(worker))
        val details = app.await { sheet(app) as? WorkerDetailsFragment }
        val model = ViewModelProvider(details)[WorkerDetailsViewModel::class.java]
        listOf(model.workerName, model.status, model.actions).forEach { it.observeForever { } }
        assertEquals("Sam Second", model.workerName.value)
        assertEquals(context.getString(R.string.status_not_working), model.status.value)
        assertEquals(context.getString(R.string.directions), model.actions.value!!.first().title)
        details.requireView().findViewById<View>(R.id.contactGroup).performClick()
        details.shownMenu("contactNumberMenu").menu.performIdentifierAction(R.id.call_item, 0)
        assertEquals("tel:555-0102", started(app).first().data.toString())
    }
}
