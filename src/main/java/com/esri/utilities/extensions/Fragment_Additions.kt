/*
 * Dialog and intent helpers for fragments. The dialog builders get the fragment's context first
 * and fail if it is missing, then build a Material alert dialog that delivers button presses and
 * cancellations to caller lambdas. The dialogs built here are shown before they are returned, so
 * callers receive a live AlertDialog. The OK-style alert passes its work on to yesNoPrompt, which
 * passes it on to a Context yesNoPrompt. The intent helpers only build intents; the caller is the
 * one who launches them.
 */
package com.esri.utilities.extensions

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.esri.utilities.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import java.io.InvalidObjectException

/**
 * Uses the platform OK string as the positive label. The crossinline callbacks are wrapped in new
 * lambdas because they are passed on into lambdas that are not inlined.
 */
inline fun Fragment.alert(
    title: String,
    message: String,
    negativeText: String,
    crossinline positiveCallback: () -> Unit,
    crossinline negativeCallback: () -> Unit,
    crossinline cancelCallback: () -> Unit
): AlertDialog = yesNoPrompt(
    title, message, resources.getString(android.R.string.ok), negativeText, {
        positiveCallback()
    }, {
        negativeCallback()
    }, {
        cancelCallback()
    })

inline fun Fragment.yesNoPrompt(
    title: String,
    message: String,
    positiveButtonTitle: String?,
    negativeButtonTitle: String?,
    crossinline positiveCallback: () -> Unit,
    crossinline negativeCallback: () -> Unit,
    crossinline cancelCallback: () -> Unit
): AlertDialog {
    // A fragment that is not attached has no context, so this throws InvalidObjectException before
    // any dialog is built.
    val context = context ?: throw InvalidObjectException("need a context")
    return context.yesNoPrompt(
        title, message, positiveButtonTitle, negativeButtonTitle,
        {
            positiveCallback()
        },
        {
            negativeCallback()
        },
        {
            cancelCallback()
        })
}

/**
 * This variant has no negative button, and both callbacks may be null. A back press or an outside
 * tap runs cancelCallback rather than positiveCallback.
 */
fun Fragment.alert(
    title: String,
    message: String,
    positiveCallback: (() -> Unit)?,
    cancelCallback: (() -> Unit)?
): AlertDialog {
    val context = context ?: throw InvalidObjectException("need a context")
    return MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.ok) { _, _ -> positiveCallback?.invoke() }
        .setOnCancelListener { cancelCallback?.invoke() }
        .create()
        .apply { show() }
}

fun Fragment.singleLineInputPrompt(
    title: String,
    message: String,
    positiveButtonTitle: String?,
    initialText: String,
    hintText: String,
    positiveCallback: (String) -> Unit,
    cancelCallback: () -> Unit,
    inputType: Int? = null,
    allowEmpty: Boolean = false
): AlertDialog {

    // Builds the prompt from an inflated layout. The positive button returns the field's text, and
    // both Cancel and a dialog cancel run cancelCallback.
    val view = layoutInflater.inflate(R.layout.custom_text_alert_dialog, null)
    val valueInput = view?.findViewById<TextInputEditText>(R.id.text_alert_textinput) as? TextInputEditText
    // An empty initialText leaves the field untouched, so the hint shows instead.
    if (initialText.isNotEmpty()) valueInput?.setText(initialText)
    inputType?.let { valueInput?.inputType = it }
    val messageTextView = view?.findViewById<MaterialTextView>(R.id.message) as? MaterialTextView
    messageTextView?.text = message
    // With no message, the message view is removed and the input layout gets 32 px of top padding
    // to take its place.
    if (message.isNullOrEmpty()) {
        messageTextView?.visibility = View.GONE
        (view?.findViewById<TextInputLayout>(R.id.text_input_layout) as? TextInputLayout)?.setPadding(0, 32, 0, 0)
    }
    (view?.findViewById<TextInputLayout>(R.id.text_input_layout) as? TextInputLayout)?.hint = hintText

    val builder = MaterialAlertDialogBuilder(requireContext())
        .setTitle(title)
        .setView(view)
        .setBackgroundInsetStart(24)
        .setBackgroundInsetEnd(24)

    val alertDialog = builder
        .setPositiveButton(positiveButtonTitle ?: resources.getString(R.string.ok)) { _, _ ->
            positiveCallback(valueInput?.text.toString())
        }
        .setNegativeButton(resources.getString(R.string.cancel)) { _, _ ->
            cancelCallback()
        }
        .setOnCancelListener { cancelCallback() }
        .create()

    // AlertDialog creates its buttons only when shown, so getButton below would return null if
    // this ran later.
    alertDialog.show()

    // if we shouldn't allow the user to enter an empty string or it is blank disable positive button action until
    // something is entered
    if (!allowEmpty) {
        // Sets the starting state: initialText "  " leaves OK disabled, while "a" enables it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            ?.isEnabled = valueInput?.text?.isNotBlank() ?: false

        valueInput?.addTextChangedListener(object : TextWatcher {
            // Re-checks the text after every edit; text made only of whitespace counts as blank.
            override fun afterTextChanged(p0: Editable?) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    ?.isEnabled = p0.toString().isNotBlank()
            }

            override fun beforeTextChanged(
                p0: CharSequence?,
                p1: Int,
                p2: Int,
                p3: Int
            ) {
                // N/A
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // N/A
            }

        })
    }

    return alertDialog
}

/**
 * The camera app writes the full-size image to photoUri, so the caller must supply a writable URI.
 */
fun Fragment.getCapturePhotoIntent(photoUri: Uri): Intent {
    return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
        putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
    }
}

fun Fragment.getCaptureVideoIntent(): Intent {
    return Intent(MediaStore.ACTION_VIDEO_CAPTURE)
}

fun Fragment.getPickFromPhotoGalleryIntent(): Intent {
    return Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        // only get openable items
        addCategory(Intent.CATEGORY_OPENABLE)
        setDataAndType(null, "image/*")

        // Set multiple MIME types for the picker.
        val mimeTypes = arrayOf("image/*", "video/*")
        putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
    }
}

/**
 * checkedItem is the index that starts out selected. A tap passes the index to itemChoiceCallback
 * but does not close the dialog; onDismissCallback runs on any dismissal.
 */
inline fun Fragment.singleChoiceItemPrompt(
    title: String,
    checkedItem: Int,
    dialogItems: List<String>,
    crossinline itemChoiceCallback: (dialogInterface: DialogInterface, id: Int) -> Unit,
    crossinline onDismissCallback: () -> Unit

) : AlertDialog {
    val context = context ?: throw InvalidObjectException("need a context")
    return MaterialAlertDialogBuilder(context)
        .setTitle(title)
        .setSingleChoiceItems(dialogItems.toTypedArray(), checkedItem) { dialogInterface, id ->
            itemChoiceCallback(dialogInterface, id)
        }.setOnDismissListener { onDismissCallback() }.create().apply { show() }
}
