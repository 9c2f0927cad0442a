package com.esri.popupui.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.esri.popupui.BR
import com.esri.popupui.PopupContainerViewModel
import com.esri.popupui.PopupDependenciesViewModel
import com.esri.popupui.R
import com.esri.popupui.databinding.PopupAttachmentListFragmentBinding
import com.esri.utilities.observeEvent
import com.esri.utilities.ViewModelListAdapter

/**
 * Presents the attachments from an ArcGIS popup in a list. Requests to quick look attachments
 * are passed on to the popup dependency callbacks.
 */
class PopupAttachmentListFragment : Fragment() {

    private inner class AttachmentsAdapter : ViewModelListAdapter<AttachmentViewModel>(
        this@PopupAttachmentListFragment.viewLifecycleOwner, BR.viewModel) {
        /**
         * Every item uses the same layout.
         */
        override fun getItemViewType(position: Int) =
            R.layout.popup_attachment_list_item
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The fragment's own view does not exist yet, so the container is used to reach the nav
        // controller; a null container throws here.
        val view = requireNotNull(container)

        //Both view models are scoped to the back stack entry of the current navigation destination.
        val popupContainerViewModel = view.findNavController().let { controller ->
            val destination = requireNotNull(controller.currentDestination)
            // Keying on the current destination's back stack entry lets both view models outlive
            // this fragment's view and be shared by anything on the same entry.
            val popupEntry = controller.getBackStackEntry(destination.id)
            ViewModelProvider(popupEntry.viewModelStore, popupEntry.defaultViewModelProviderFactory)
                .get(PopupContainerViewModel::class.java)
        }
        val attachmentListViewModel = view.findNavController().let { controller ->
            val destination = requireNotNull(controller.currentDestination)
            val popupEntry = controller.getBackStackEntry(destination.id)
            ViewModelProvider(popupEntry.viewModelStore, popupEntry.defaultViewModelProviderFactory)
                .get(PopupAttachmentListViewModel::class.java)
        }

        val binding =
            PopupAttachmentListFragmentBinding.inflate(inflater, container, false).apply {
                // Without a lifecycle owner, LiveData expressions in the layout would not update.
                lifecycleOwner = viewLifecycleOwner
                viewModel = attachmentListViewModel
            }

        //Whenever a new popup manager is selected use the attachment manager inside it to initialize
        //the view model.
        popupContainerViewModel.popupManager.observe(viewLifecycleOwner) {
            // A null popup manager passes a null attachment manager on.
            attachmentListViewModel.useAttachmentManager(it?.attachmentManager)
        }

        //Use data binding to ensure each attachment view model in the list can bind values. Each item
        //will be added to the attachmentsRecyclerView on the fragments layout.
        val attachmentsAdapter = AttachmentsAdapter()

        binding.attachmentsRecyclerView.adapter = attachmentsAdapter

        //Hookup the adapter so that every time the list in the view model is provided a value
        //containing the attachment models, the adapter is provided that list.
        attachmentListViewModel.attachments.observe(viewLifecycleOwner) { attachments ->
            //makes sure to call generate thumbnail on all attachment models
            attachments.forEach { it.generateAttachmentThumbnail() }
            attachmentsAdapter.submitList(attachments)
        }

        //The view model holds a list of quicklook item objects. Hookup the change of the
        //showQuicklookEvent to the PopupDependenciesViewModel so that it can ask the UX to show
        //the quick look items.
        attachmentListViewModel.showQuickLookEvent.observeEvent(viewLifecycleOwner) {
            // The dependencies view model is activity scoped; with no callbacks set the quick look
            // request is dropped.
            activityViewModels<PopupDependenciesViewModel>().value.callbacks?.showQuicklookItems(it)
        }

        return binding.root
    }

}
