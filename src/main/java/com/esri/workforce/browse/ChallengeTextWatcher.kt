/*
 * Enables the dialog's positive button only while the watched text has a non-blank character, and
 * checks again after each edit; the other two callbacks do nothing.
 */
package com.esri.workforce.browse

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.app.AlertDialog

class ChallengeTextWatcher(private val alertDialog: AlertDialog) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // The safe call skips the update when the dialog returns no positive button.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            isEnabled = s.toString().isNotBlank()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
}
