/*
 * Shows the sync screen. Its list puts the sync info view model in the first row and the edited
 * assignment view models after it, all taken from SyncViewModel. The error and connectivity alerts
 * open when their LiveData flags turn true, and each dialog callback sets the flag back to false
 * and drops the stored dialog. Tapping an assignment hands it to the activity-scoped
 * AssignmentSegue and then navigates. onResume reloads the edited assignments, and onStop closes
 * any open alert.
 */
package com.esri.workforce.sync

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DiffUtil
import com.esri.authentication.UserService
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.extensions.alert
import com.esri.utilities.logs.Logger
import com.esri.utilities.observeEvent
import com.esri.workforce.AssignmentSegue
import com.esri.workforce.R
import com.esri.workforce.databinding.SyncFragmentBinding
import com.esri.workforce.workforce.currentWorkForceCapability

class SyncFragment : Fragment() {

    /**
     * Built lazily on first use, in onCreateView. It throws if the fragment has no activity or the
     * current user has no workforce capability.
     */
    private val viewModel:SyncViewModel by viewModels {
        val fragmentActivity = activity ?: throw Exception("Invalid Activity")
        UserService.user?.currentWorkForceCapability?.let {
            SyncViewModelFactory(it, fragmentActivity.application)
        } ?: throw Exception("No Active Workforce Capability")
    }

    private var alertDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SyncFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        // Set up the back and more buttons.
        binding.closeButton.setOnClickListener { findNavController().popBackStack() }
        // The BottomSheetViewModel is scoped to the activity, so this toggles the sheet shared
        // with the host rather than state owned by this fragment.
        binding.headerButton.setOnClickListener { activityViewModels<BottomSheetViewModel>().value.togglePosition() }

        // Set the viewmodel for databinding.
        binding.viewModel = viewModel

        // Other set up.
        viewModel.syncInfoViewModel.run {
            // Only a true value opens the alert. The dialog callbacks reset the flag to false.
            showErrorAlert.observe(viewLifecycleOwner) { if (it) showErrorAlert() }
        }
        viewModel.showConnectivityAlert.observe(viewLifecycleOwner) { if (it) showConnectivityAlert() }
        with(EditedAssignmentsAdapter()) {
            binding.editedAssignmentsRecyclerView.adapter = this
            viewModel.editedAssignments.observe(
                viewLifecycleOwner
            ) { assignmentViewModels ->
                submitList(listOf(viewModel.syncInfoViewModel) + assignmentViewModels)
            }
        }
        viewModel.showAssignmentDetails.observeEvent(viewLifecycleOwner) { assignmentViewModel ->
            activityViewModels<AssignmentSegue>().value.assignment = assignmentViewModel.assignment
            findNavController().navigate(SyncFragmentDirections.syncToAssignment())
        }

        return binding.root
    }

    override fun onResume() {
        // Reloads the edited assignments each time the fragment comes back to the foreground, for
        // example after returning from an assignment's details.
        viewModel.updateEditedAssignments()
        super.onResume()
    }

    override fun onStop() {
        // Any alert still open is closed here, which is why the dialog reference is kept in
        // alertDialog.
        alertDialog?.dismiss()
        super.onStop()
    }

    /** Adapter for the sync info item followed by the edited assignments. */
    private inner class EditedAssignmentsAdapter : ViewModelListAdapter<Any>(
        this,
        11,
        EditedAssignmentViewModelDiffCallback<Any>()
    ) {
        override fun getItemViewType(position: Int): Int {
            // The layout resource id serves as the view type. EditedAssignmentViewModel rows get
            // the assignment layout, and anything else, such as the sync info item, gets the sync
            // info layout.
            return if (getItem(position) is EditedAssignmentViewModel) {
                R.layout.edited_assignment_item
            } else {
                R.layout.sync_info_list_item
            }
        }
    }

    /** Compares list items by equality and their contents by identity. */
    private class EditedAssignmentViewModelDiffCallback<T> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
            // An item that is equal but a new instance counts as changed, so its row is rebound.
            return oldItem === newItem
        }
    }

    /**
     * Presents an alert to the user that an `Error` occurred.
     */
    private fun showErrorAlert() {
        // Get the error message of the last sync error.
        val errorMessage =
            viewModel.syncInfoViewModel.lastSyncError.value?.errorDescription(resources)
                ?: return

        // Create an alert.
        alertDialog = alert(
            getString(R.string.sync_errors_dialog_title),
            errorMessage,
            getString(R.string.share_sync_errors),
            {
                // All three callbacks clear the flag and the reference, so the alert does not
                // reopen until showSyncErrors sets the flag again.
                viewModel.syncInfoViewModel.showErrorAlert.value = false
                alertDialog = null
            },
            {
                viewModel.syncInfoViewModel.showErrorAlert.value = false
                alertDialog = null
                // This callback also opens the share sheet, after clearing the alert state.
                showShareSheet()
            },
            {
                viewModel.syncInfoViewModel.showErrorAlert.value = false
                alertDialog = null
            }
        )

        // Log the error.
        Logger.log(errorMessage, Logger.LogCategory.Sync)
    }

    private fun showConnectivityAlert() {
        // The same callback is passed twice, so both dialog actions reset the flag and clear the
        // reference.
        val callback = {
            viewModel.showConnectivityAlert.value = false
            alertDialog = null
        }
        alertDialog = alert(
            getString(R.string.unable_to_sync_title),
            getString(R.string.no_internet_connection),
            callback,
            callback
        )
        Logger.log("No internet", Logger.LogCategory.Offline)
    }

    /**
     * Shares the sync error report as plain text.
     */
    private fun showShareSheet() {
        // A null map title is replaced with an empty string in the subject.
        val subject = getString(
            R.string.sync_report_subject,
            viewModel.workforceCapability.map.item.title ?: ""
        )
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, viewModel.getSyncErrorReport())
            type = "text/plain"
        }
        // The chooser is created without a title.
        startActivity(Intent.createChooser(intent, null))
    }
}
