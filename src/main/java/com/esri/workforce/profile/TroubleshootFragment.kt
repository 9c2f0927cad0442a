/*
 * Binds TroubleshootViewModel to the troubleshooting layout and reacts to its one-shot events. It
 * navigates to the logs screen, or opens a single-line input dialog prefilled with the text the
 * event carries. The open dialog is kept in alertDialog so onDestroyView can dismiss it, and both
 * dialog callbacks clear that reference. The screen also clears the options menu.
 */
package com.esri.workforce.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.esri.utilities.observeEvent
import com.esri.utilities.extensions.singleLineInputPrompt
import com.esri.workforce.R
import com.esri.workforce.databinding.TroubleshootFragmentBinding

class TroubleshootFragment : Fragment() {

    private val viewModel: TroubleshootViewModel by viewModels()

    private var alertDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = TroubleshootFragmentBinding.inflate(inflater, container, false)
        binding.viewmodel = viewModel
        binding.lifecycleOwner = this

        // Observers are tied to viewLifecycleOwner, so they are removed when the view is destroyed
        // and re-added in the next onCreateView.
        viewModel.showLogsEvent.observeEvent(viewLifecycleOwner) {
            val direction = TroubleshootFragmentDirections
                .actionTroubleshootFragmentToLogsFragment()
            findNavController().navigate(direction)
        }

        viewModel.showMaxAssignmentsPrompt.observeEvent(viewLifecycleOwner) {
            showMaxAssignmentPrompt(it)
        }

        // Needed so onCreateOptionsMenu is called; it then empties the menu for this screen.
        setHasOptionsMenu(true)

        return binding.root
    }

    private fun showMaxAssignmentPrompt(initialText: String) {
        val title = getString(R.string.maximum_assignments_title)
        alertDialog = singleLineInputPrompt(
            title, "", null, initialText, "",
            {
                alertDialog = null
                // Passes the entered text on unchanged; the view model decides how to use it.
                viewModel.setMaxAssignmentsCount(it)
            },
            {
                alertDialog = null
            },
            2, true
        )
    }

    override fun onDestroyView() {
        // Dismisses a dialog that is still showing so it does not outlive the view it was opened
        // from.
        alertDialog?.dismiss()
        alertDialog = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }
}
