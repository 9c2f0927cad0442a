package com.esri.workforce.browse

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.esri.agsextensions.load
import com.esri.arcgisruntime.io.StandInServer
import com.esri.arcgisruntime.portal.Portal
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.workforce.R
import com.esri.workforce.models.LocalPortalItem
import com.google.gson.Gson
import java.io.File
import java.text.DateFormat
import java.time.Duration
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapDetailsTest {

    @Test
    fun detailsShowTheMapsTitleSummaryAndCreatedDateAndCloseGoesBack() {
        System.setProperty(StandInServer.PROPERTY, File("../stubs/sample-server").absolutePath)
        val item = PortalItem(Portal("https://portal.example.com/portal"), "5a1e0c7d2f6b4e8a9c3d1b2e4f6a8c01").apply { runBlocking { load() } }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).setPrimaryNavigationFragment(host).commitNow()
        val nav = host.navController
        nav.graph = nav.navInflater.inflate(R.navigation.main_navigation).apply {
            setStartDestination(R.id.browse_nav_fragment)
            (findNode(R.id.browse_nav_fragment) as FragmentNavigator.Destination).setClassName(Fragment::class.java.name)
        }
        // the item as the browser hands it over (navigateToDetails)
        nav.navigate(R.id.action_browse_to_details, bundleOf("portalItemJson" to Gson().toJson(LocalPortalItem(item)), "thumbnail" to null))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        val details = host.childFragmentManager.primaryNavigationFragment as MapDetailsFragment
        fun text(id: Int) = details.requireView().findViewById<TextView>(id).text.toString()
        assertEquals("Sample Field Project", text(R.id.titleTextView))
        assertEquals("Assignments for the sample field crew", text(R.id.summary))
        assertEquals(DateFormat.getDateInstance().format(Date(1704067200000)), text(R.id.createdTextView))

        details.requireView().findViewById<View>(R.id.closeButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertEquals(R.id.browse_nav_fragment, nav.currentDestination?.id)
    }
}
