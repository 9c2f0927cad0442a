package com.esri.workforce.links

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.esri.authentication.UserService
import com.esri.workforce.MainActivity
import com.esri.workforce.testing.ProjectOnDevice
import com.esri.workforce.testing.await
import com.esri.workforce.workforce.currentWorkForceCapability
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.esri.workforce.testing.views

/** Steps shared by the link and sync tests: open the app on a link, answer and read its dialogs. */
object LinkSteps {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A VIEW intent on the app's link host, as a browser, a scanned code or a notification sends it. */
    fun link(query: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://workforce.arcgis.app?$query"))

    /** Starts MainActivity from [intent]. */
    fun open(intent: Intent): ProjectOnDevice.Launched = ProjectOnDevice.launch(openMap = false, intent = intent)

    /** After a test: the project's timers stop (as sign-out stops them), then the fixture's finish. */
    fun finish() {
        UserService.user?.currentWorkForceCapability?.cleanUp()
        ProjectOnDevice.finish()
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
