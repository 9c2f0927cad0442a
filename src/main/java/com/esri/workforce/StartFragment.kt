package com.esri.workforce

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.esri.agsextensions.isAccountNotInAgolError
import com.esri.agsextensions.isAccountNotInOrgError
import com.esri.agsextensions.isInsufficientUserLevelError
import com.esri.agsextensions.isPermissionError
import com.esri.agsextensions.isPublicUserError
import com.esri.agsextensions.isSSLConnectionError
import com.esri.authentication.SignInException
import com.esri.authentication.UserService
import com.esri.authentication.isAGOL
import com.esri.utilities.Privacy
import com.esri.utilities.actionsheet.ActionSheetViewModel
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.actionsheet.ActionsBottomSheetDialogFragment
import com.esri.utilities.barcodescanner.BarcodeScannerViewModel
import com.esri.utilities.extensions.tryStartActivity
import com.esri.utilities.extensions.yesNoPrompt
import com.esri.utilities.logs.Logger
import com.esri.utilities.observeEvent
import com.esri.workforce.databinding.StartFragmentBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import java.net.UnknownHostException
import java.security.InvalidParameterException

class StartFragment : Fragment() {

    private var errorDialog: AlertDialog? = null
    private var enterpriseURLDialog: AlertDialog? = null

    val viewModel: StartViewModel by viewModels()
    private val args: StartFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = StartFragmentBinding.inflate(inflater, container, false)

        // Needed for the layout's LiveData bindings to update.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // show a dialog to enter location of portal
        viewModel.showEnterpriseDialogEvent.observeEvent(viewLifecycleOwner) {
            // show the recents in an action sheet
            showRecentURIs(UserService.recentURIs)
        }

        // navigate to browse screen
        viewModel.showBrowseEvent.observeEvent(viewLifecycleOwner) {
            navigateToMaps()
        }

        // show authentication errors
        viewModel.authenticationError.observe(viewLifecycleOwner) { exception ->
            exception?.let { showAuthenticationError(exception) }
        }

        // show enterprise URL prompt
        viewModel.showEnterpriseURLPrompt.observe(viewLifecycleOwner) { currentURL ->
            if (enterpriseURLDialog == null && currentURL != null)
                showEnterpriseURIDialog(currentURL)
        }

        // show barcode scanner
        viewModel.showBarcodeScannerEvent.observeEvent(viewLifecycleOwner) { showBarcodeScanner ->
            if (showBarcodeScanner)
                // Granted camera access goes to the scanner. Otherwise a snackbar is shown on the
                // activity's content view.
                navigateToQRCodeScanning()
            else
                // camera access denied
                activity?.findViewById<View?>(android.R.id.content)?.let {
                    Privacy.cameraAccessDeniedSnackbar(it).show()
                }
        }

        // load portal passed in through the app url scheme
        AppUrlScheme.portalUrl?.also {
            viewModel.loadPortal(it, rememberURL = true)
            // The URL is cleared once handed to the view model so that recreating this view does
            // not load the same portal again. Because also returns the non-null URL, the run block
            // only executes when there was no URL.
            AppUrlScheme.portalUrl = null
        } ?: run {
            // otherwise check for mdm setup if requested
            if (args.shouldCheckMDM)
                viewModel.checkMDM()
        }

        // show maps screen if already signed in
        if (UserService.user != null) {
            // A signed-in user skips this screen even after the portal and MDM calls above have
            // started.
            navigateToMaps()
        }

        // update theme after initial launch
        activity?.setTheme(R.style.sign_in_theme)

        // allow the window to extend outside the screen limits
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        return binding.root
    }

    /**
     * Dismiss does not fire the cancel listeners, so authenticationError and the prompt text stay
     * set. The observers show them again when the view is next observed.
     */
    override fun onStop() {
        enterpriseURLDialog?.dismiss()
        enterpriseURLDialog = null
        errorDialog?.dismiss()
        errorDialog = null
        super.onStop()
    }

    override fun onResume() {
        super.onResume()

        // Activity-scoped so the result written by the scanner screen is visible here after
        // navigating back.
        val barcodeScannerViewModel: BarcodeScannerViewModel by activityViewModels()

        // check barcode scanner result
        barcodeScannerViewModel.barcodeData?.let { barcode ->
            lateinit var scannedUri: Uri

            try {
                scannedUri = Uri.parse(barcode)
            } catch (e: Exception) {
                alertInvalidCodeError()
                // The result is cleared here because the return below skips the clearing at the
                // end of onResume.
                barcodeScannerViewModel.barcodeData = null
                return
            }

            if (isUniversalLinkOrAppLink(scannedUri)) {
                // if the uri is a universal link or an app link, open it in a new
                // activity so that it goes through the manifest-defined intent handler
                Intent(Intent.ACTION_VIEW, scannedUri).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }.also {
                    context?.tryStartActivity(it)
                }
            } else viewModel.didReceiveEnterpriseURI(barcode, fromScan = true)
        }
        // Clearing the result means each scan is handled once. The parse-failure path clears it
        // itself, because its return skips this line.
        barcodeScannerViewModel.barcodeData = null
    }

    /**
     * Determines whether a URI is a universal link or app link.
     * @param uri [Uri]
     * @return `true` if uri is a universal link or an app link, `false` otherwise
     */
    private fun isUniversalLinkOrAppLink(uri: Uri): Boolean {
        // Custom-scheme links match by prefix of the whole string. Other URIs match on a host
        // starting with "workforce.arcgis.app". A bare "portal.example.com" parses with no scheme
        // and a null host, so it returns false.
        if (uri.toString().startsWith("arcgis-workforce://")) return true
        val host = uri.host ?: return false
        return host.startsWith("workforce.arcgis.app")
    }

    /**
     * Displays an alert dialog that notifies the user the barcode they scanned is invalid. The
     * user can indicate if they wish to try scanning again or cancel out of barcode scanning.
     */
    private fun alertInvalidCodeError() {
        // Rescan reopens the scanner. The other two callbacks do nothing.
        yesNoPrompt(
            getString(R.string.sign_in_error_invalid_code_title),
            getString(R.string.sign_in_error_invalid_code),
            getString(R.string.sign_in_error_rescan),
            getString(R.string.cancel),
            { navigateToQRCodeScanning() },
            {},
            {}
        )

        Logger.log("Invalid code", Logger.LogCategory.Authentication)
    }

    /**
     * Navigate to browse screen.
     */
    private fun navigateToMaps() {
        findNavController().navigate(StartFragmentDirections.actionStartToBrowse())
    }

    /**
     * Navigate to qr code scanning screen.
     */
    private fun navigateToQRCodeScanning() {
        findNavController().navigate(StartFragmentDirections.actionStartToBarcodeScanner())
    }

    /**
     * Show a dialog for entering new or current URL.
     *
     * @param partialURL optional, prepopulate dialog with partial URL
     */
    private fun showEnterpriseURIDialog(partialURL: String = "") {
        // If the fragment is detached, no dialog is shown and the reference stays null.
        val context = context ?: return

        // get a new dialog view from inflater
        @SuppressLint("InflateParams")
        val dialogView = this.layoutInflater.inflate(R.layout.text_alert_textinput, null)

        // get the input field
        val urlTextField = dialogView.rootView.findViewById<TextInputEditText>(R.id.portalUrlInput)
        urlTextField.hint = resources.getString(R.string.specify_new_enterprise_URL_text_field_hint)

        // Prepopulate the text input with anything in the recently changed text
        if (partialURL.isNotEmpty()) {
            urlTextField.setText(partialURL)
            // Places the cursor after the prefilled text.
            urlTextField.setSelection(partialURL.length)
        }

        // create the dialog for modal input
        val alertDialog = MaterialAlertDialogBuilder(context)
            .setTitle(resources.getString(R.string.specify_new_enterprise_URL))
            .setBackgroundInsetStart(24)
            .setBackgroundInsetEnd(24)
            .setView(dialogView)
            .setPositiveButton(resources.getString(R.string.ok)) { _, _ ->
                didEndURLPrompt(urlTextField.text.toString())
            }
            .setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ ->
                // clean up reference and reset the prompt
                enterpriseURLDialog = null
                dialog.cancel()
                // Resetting the prompt value stops the observer from reopening the dialog.
                // cancel() also runs the cancel listener.
                viewModel.showEnterpriseURLPrompt.value = null
            }
            .setOnCancelListener {
                // Back or an outside touch only drops the reference. The prompt text is kept, so
                // the prompt can reopen when the view is recreated.
                enterpriseURLDialog = null
            }
            .show()
        // The reference is set after show() and is what the observer's guard and onStop rely on.
        enterpriseURLDialog = alertDialog

        // disable positive button when there is no text
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = !urlTextField.text.isNullOrBlank()

        // support new and edit url mode
        urlTextField.addTextChangedListener(
            afterTextChanged = {
                // re-enable the button
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = !urlTextField.text.isNullOrBlank()

                viewModel.showEnterpriseURLPrompt.value = urlTextField.text?.toString()
            }
        )

        // request focus and show keyboard
        urlTextField.requestFocus()
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // Listen for return key press to end URL prompt
        urlTextField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // Dismiss skips the cancel listener, so didEndURLPrompt clears the reference
                // itself.
                alertDialog.dismiss()
                didEndURLPrompt(urlTextField.text.toString())
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Clear current dialog reference, reset view model and inform view model of url.
     *
     * @param url the new url to inform view
     */
    private fun didEndURLPrompt(url: String) {
        // The reference and prompt are reset before the URL is handed over, so a prompt value set
        // again later opens a fresh dialog.
        enterpriseURLDialog = null
        viewModel.showEnterpriseURLPrompt.value = null
        viewModel.didReceiveEnterpriseURI(url, fromScan = false)
    }

    /**
     * Shows a dialog with a list of recently entered enterprise URLs.
     *
     * @param recents list of [String] URLs
     */
    private fun showRecentURIs(recents: List<String>) {
        // create actions to load a particular portal from list of recents
        var actions = recents.map { recent ->
            ActionViewModel(
                title = recent,
                thumbnail = context?.loadThemedImage(R.drawable.ic_open_in_new)
            ) { viewModel.loadPortal(recent, rememberURL = true) }
        } + ActionViewModel(
            title = resources.getString(R.string.specify_new_url),
            thumbnail = context?.loadThemedImage(R.drawable.ic_mode_edit)
        ) { viewModel.showEnterpriseURLPrompt.value = "" }

        // add barcode scanner if supported on this device
        if (context != null && BarcodeScannerViewModel.isBarcodeScannerSupported(requireContext())) {
            actions += ActionViewModel(
                title = resources.getString(R.string.scan_code),
                thumbnail = context?.loadThemedImage(R.drawable.ic_barcode)
            ) { viewModel.showBarcodeScanner() }
        }

        // Without a host activity the actions are built but no sheet is shown.
        val hostActivity = activity ?: return

        // create and show action sheet
        val actionSheetViewModel: ActionSheetViewModel by activityViewModels()
        // The sheet is created with no arguments, so its title and actions are passed through the
        // activity-scoped view model before showing.
        actionSheetViewModel.title = resources.getString(R.string.sign_in_enterprise)
        actionSheetViewModel.actions = actions

        ActionsBottomSheetDialogFragment().apply {
            show(hostActivity.supportFragmentManager, "recentURI")
        }
    }

    /**
     * Shows an error dialog based on a sign in error.
     *
     * @param error [Exception]
     */
    private fun showAuthenticationError(error: Exception) {
        var title = resources.getString(R.string.sign_in_error_title)
        var message = resources.getString(R.string.sign_in_error_not_responding)
        var positiveAction: () -> Unit = { }
        var negativeAction: () -> Unit = { }
        // This is a val with no default, so every branch below must assign it. A null
        // negativeActionText means no negative button is added.
        @StringRes val positiveActionText: Int
        @StringRes var negativeActionText: Int? = null

        when (error) {
            is WorkforceSignInException.UnlicensedUser -> {
                message = resources.getString(R.string.sign_in_error_permissions)
                positiveActionText = R.string.ok
            }
            is WorkforceSignInException.InvalidPortalVersion -> {
                message = resources.getString(R.string.sign_in_error_portal_version)
                positiveActionText = R.string.ok
            }
            is WorkforceSignInException.InvalidScannedURL -> {
                title = resources.getString(R.string.sign_in_error_invalid_code_title)
                message = resources.getString(R.string.sign_in_error_invalid_code)
                positiveActionText = R.string.sign_in_error_rescan
                negativeActionText = R.string.cancel
                positiveAction = { navigateToQRCodeScanning() }
            }
            is WorkforceSignInException.InvalidEnterpriseURL -> {
                title = resources.getString(R.string.sign_in_error_connection_error)
                message = resources.getString(R.string.sign_in_error_not_responding)
                positiveActionText = R.string.sign_in_error_reenter
                negativeActionText = R.string.cancel
                positiveAction = { viewModel.showEnterpriseURLPrompt.value = error.url }
            }
            is SignInException.VersionCheckFailed -> {
                if (error.exception.isSSLConnectionError()) {
                    title = resources.getString(R.string.sign_in_error_title)
                    message = resources.getString(R.string.sign_in_error_certificate_error)
                } else {
                    title = resources.getString(R.string.sign_in_error_connection_error)
                    message = resources.getString(R.string.sign_in_error_not_responding)
                }

                // For an ArcGIS Online URL only OK is offered. Other URLs get a re-enter action
                // that reopens the prompt with the failed URL.
                if (error.url.isAGOL()) {
                    positiveActionText = R.string.ok
                } else {
                    positiveActionText = R.string.sign_in_error_reenter
                    negativeActionText = R.string.cancel
                    positiveAction = { viewModel.showEnterpriseURLPrompt.value = error.url }
                }
            }
            else -> {
                // An UnknownHostException as the cause is shown as having no internet connection.
                if (error.cause is UnknownHostException) {
                    title = resources.getString(R.string.sign_in_error_unable_to_sign_in)
                    message = resources.getString(R.string.no_internet_connection)
                    positiveActionText = R.string.ok
                } else when {
                    error.isPermissionError() -> {
                        message = resources.getString(R.string.sign_in_error_permissions)
                        positiveActionText = R.string.ok
                    }
                    error.isAccountNotInAgolError() -> {
                        message = resources.getString(R.string.sign_in_error_account_not_in_agol)
                        positiveActionText = R.string.ok
                        negativeActionText = R.string.help
                        negativeAction = {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://www.esri.com/en-us/arcgis/products/create-account")
                                )
                            )
                        }
                    }
                    else -> {
                        // If none of these match, the default title and "not responding" message
                        // from the top are kept.
                        if (error.isAccountNotInOrgError()) {
                            message =
                                resources.getString(R.string.sign_in_error_account_not_in_organization)
                        } else if (error.isInsufficientUserLevelError()) {
                            message = resources.getString(R.string.sign_in_error_user_level_error)
                        } else if (error.isPublicUserError()) {
                            message = resources.getString(R.string.sign_in_error_public_user_error)
                        } else if (error.isSSLConnectionError()) {
                            title = resources.getString(R.string.sign_in_error_title)
                            message = resources.getString(R.string.sign_in_error_certificate_error)
                        }

                        positiveActionText = R.string.ok
                    }
                }
            }
        }

        // Throws if the fragment is no longer attached to a context.
        val cx = this.context ?: throw InvalidParameterException()

        // create a dialog view
        val dialog = MaterialAlertDialogBuilder(cx)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveActionText) { _, _ ->
                viewModel.authenticationError.value = null
                positiveAction()
            }
            .apply {
                // These are copied into vals so the null check smart-casts and the click handler
                // uses the values chosen above.
                val actionText = negativeActionText
                val action = negativeAction
                if (actionText != null) setNegativeButton(actionText) { _, _ ->
                    viewModel.authenticationError.value = null
                    action()
                }
            }
            .setOnCancelListener {
                viewModel.authenticationError.value = null
            }.create()

        // Kept so onStop can dismiss it.
        errorDialog = dialog

        // show the dialog
        dialog.show()

        // only log internal errors
        if (error !is WorkforceSignInException.InvalidEnterpriseURL && error.cause !is UnknownHostException) {
            Logger.log(message, Logger.LogCategory.Authentication)
        }
    }
}
