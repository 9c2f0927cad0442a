package com.esri.workforce.links

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.esri.workforce.MainActivity
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Steps shared by the link and sync tests: open the app on a link, answer and read its dialogs. */
object LinkSteps {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A VIEW intent on the app's link host, as a browser, a scanned code or a notification sends it. */
    fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://workforce.arcgis.app?$query"))

    /** Starts MainActivity from [intent] (no managed restrictions). */
    fun open(intent: Intent): ActivityController<MainActivity> {
        shadowOf(app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager).setApplicationRestrictions(Bundle())
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Copies stubs/sample-server into [folder] and points the stand-ins at the copy. */
    fun serverFolder(folder: org.junit.rules.TemporaryFolder): java.io.File =
        folder.newFolder("server").also { java.io.File("../stubs/sample-server").copyRecursively(it); System.setProperty("stubs.server", it.path) }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    fun <T : Any> await(value: () -> T?): T {
        repeat(500) { idle(); value()?.let { return it }; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Answers the user name and password prompt. */
    fun signIn(user: String, password: String) {
        val prompt = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && views(it.window!!.decorView).count { v -> v is EditText } == 2 } }
        val (name, pass) = views(prompt.window!!.decorView).filterIsInstance<EditText>()
        name.setText(user)
        pass.setText(password)
        (prompt as android.app.AlertDialog).getButton(Dialog.BUTTON_POSITIVE).performClick()
    }

    /** The showing alert other than [not]: its title and message. */
    fun alert(not: Dialog? = null): Pair<String, String> {
        val dialog = await { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it !== not && it.isShowing && it.findViewById<TextView>(android.R.id.message) != null } }
        val title = views(dialog.window!!.decorView).filterIsInstance<TextView>().first { it.id == androidx.appcompat.R.id.alertTitle }
        return title.text.toString() to dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }
}
