package com.esri.workforce

import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.testing.idle
import com.esri.workforce.testing.texts
import org.robolectric.RuntimeEnvironment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as the launcher does and prints the texts its first screen shows.
 * The README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun closeApp() = ProjectOnDevice.finish()

    @Test
    fun launchShowsTheSignInChoices() {
        val context = RuntimeEnvironment.getApplication()
        val activity = ProjectOnDevice.launch(openMap = false).activity
        idle()
        val texts = texts(activity.window.decorView).filter { it.isNotBlank() }
        texts.forEach { println("screen: $it") }
        assertTrue(texts.contains(context.getString(R.string.sign_in_online)))
        assertTrue(texts.contains(context.getString(R.string.sign_in_enterprise)))
    }
}
