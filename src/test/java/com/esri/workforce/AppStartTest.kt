package com.esri.workforce

import android.content.Context
import android.content.RestrictionsManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/**
 * Starts the app as the launcher does and prints the texts its first screen shows.
 * The README's start command runs this test alone.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launchShowsTheSignInChoices() {
        val context = RuntimeEnvironment.getApplication()
        // a device gives an empty set of restrictions when none are managed (the shadow's default is null)
        shadowOf(context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager).setApplicationRestrictions(Bundle())
        val intent = checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = visibleTexts(activity.window.decorView)
        texts.forEach { println("screen: $it") }
        assertTrue(texts.contains(context.getString(R.string.sign_in_online)))
        assertTrue(texts.contains(context.getString(R.string.sign_in_enterprise)))
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
