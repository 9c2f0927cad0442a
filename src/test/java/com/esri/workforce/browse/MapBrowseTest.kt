package com.esri.workforce.browse

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.esri.authentication.UserService
import com.esri.workforce.MainFragment
import com.esri.workforce.R
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.workforce.currentWorkForceCapability
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapBrowseTest {
    @get:Rule val folder = TemporaryFolder()

    @Before
    fun signedInWorker() {
        ProjectOnDevice.serverFolder(folder)
        ProjectOnDevice.restoreSession()
    }

    @After
    fun closeApp() = ProjectOnDevice.finish()

    @Test
    fun theDownloadedMapIsListedOnDeviceAndOpensTheMapScreen() {
        ProjectOnDevice.downloadMap()
        val app = ProjectOnDevice.launch(openMap = false)
        val list = app.await { (app.fragment as? MapBrowseFragment)?.view?.findViewById<RecyclerView>(R.id.map_list)?.takeIf { it.childCount > 0 } }
        fun text(row: Int) = list.getChildAt(row).let { it.findViewById<TextView>(R.id.titleTextView) ?: it as TextView }.text.toString()
        app.idle()
        assertEquals(listOf(app.activity.getString(R.string.on_device_title), "Sample Field Project"), (0 until list.childCount).map(::text))
        list.getChildAt(1).performClick()
        app.await { app.fragment as? MainFragment }
        val project = app.await { UserService.user?.currentWorkForceCapability }
        assertEquals("Sample Field Project", project.title)
    }
}
