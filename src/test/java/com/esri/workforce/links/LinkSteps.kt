package com.esri.workforce.links

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.RestrictionsManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.esri.authentication.UserService
import com.esri.workforce.MainActivity
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.testing.await
import com.esri.workforce.workforce.currentWorkForceCapability
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps shared by the link and sync tests: open the app on a link, answer and read its dialogs. */
object LinkSteps {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A VIEW intent on the app's link host, as a browser, a scanned code or a notification sends it. */
    fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://workforce.arcgis.app?$query"))

    /** Starts MainActivity from [intent] (no managed restrictions). */
    fun open(intent: Intent): ProjectOnDevice.Launched {
        shadowOf(app.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager).setApplicationRestrictions(Bundle())
        return ProjectOnDevice.Launched(Robolectric.buildActivity(MainActivity::class.java, intent).setup()).also { opened += it }
    }

    private val opened = mutableListOf<ProjectOnDevice.Launched>()

    /** After a test: the activities [open] started go, the project's timers stop (as sign-out stops them), then the fixture's finish. */
    fun finish() {
        opened.forEach { runCatching { it.controller.pause().stop().destroy() } }
        opened.clear()
        UserService.user?.currentWorkForceCapability?.cleanUp()
        ProjectOnDevice.finish()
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

    /** The latest showing alert (titled [title] if given, other than [not]): its title and message. */
    fun alert(title: String? = null, not: Dialog? = null): Pair<String, String> {
        fun titleOf(d: Dialog) = views(d.window!!.decorView).filterIsInstance<TextView>().first { it.id == androidx.appcompat.R.id.alertTitle }.text.toString()
        val dialog = await {
            ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().lastOrNull {
                it !== not && it.isShowing && it.findViewById<TextView>(android.R.id.message) != null && (title == null || titleOf(it) == title)
            }
        }
        shown = dialog
        return titleOf(dialog) to dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    /** The dialog [alert] found last. */
    var shown: androidx.appcompat.app.AlertDialog? = null
}
