/*
 * Shows the records related to a popup's feature as a list and opens a popup for any related
 * feature the user picks. A view model scoped to the navigation graph supplies the items to a list
 * adapter and gets location updates from the activity-scoped PopupDependenciesViewModel to refresh
 * distance text. Picking a feature pushes a new Popup onto the shared view model, then navigates
 * to the popup destination.
 */
package com.esri.popupui.details.relatedrecords

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupSource
import com.esri.popupui.BR
import com.esri.popupui.PopupDependenciesViewModel
import com.esri.popupui.R
import com.esri.popupui.databinding.RelatedElementsBinding
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.observeEvent

class RelatedElementsFragment : Fragment() {

    /**
     * Activity-scoped, so the popup stack and the location and unit providers are shared with the
     * other fragments of this activity.
     */
    private val transitionViewModel: PopupDependenciesViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RelatedElementsBinding.inflate(inflater, container, false)
        // Lets LiveData bound in the layout update only while this fragment's view exists.
        binding.lifecycleOwner = viewLifecycleOwner

        val navControllerId = findNavController().graph.id
        // Scoped to the graph id, so every destination in this graph shares one instance and its
        // state survives navigating to a related popup and back.
        val viewModel: RelatedElementsViewModel by navGraphViewModels(navControllerId)
        binding.viewModel = viewModel

        val adapter = RelatedElementsAdapter()
        binding.relatedRecyclerView.adapter = adapter

        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.headerButton.setOnClickListener {
            val bottomSheetViewModel: BottomSheetViewModel by activityViewModels()
            bottomSheetViewModel.togglePosition()
        }

        viewModel.relatedItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        // The unit system is read only when a location arrives, so a change of unit system alone
        // does not recompute the distance text.
        transitionViewModel.distanceProvider.observe(viewLifecycleOwner) { location ->
            viewModel.updateDistanceText(
                location,
                transitionViewModel.unitSystemProvider.value
            )
        }

        viewModel.showRelatedFeature.observeEvent(
            viewLifecycleOwner
        ) { feature: ArcGISFeature ->
            // Prefer the layer's popup definition, fall back to the table's
            val popupSource = feature.featureTable?.layer as? PopupSource
            val relatedPopupDefinition =
                popupSource?.popupDefinition ?: feature.featureTable?.popupDefinition
            // The feature of the current related element goes with the new popup, or null if none
            // is set.
            transitionViewModel.pushPopup(
                Popup(feature, relatedPopupDefinition),
                viewModel.relatedElement.value?.feature,
                true
            )
            // Runs after pushPopup, so the popup destination finds the new popup already on the
            // shared view model.
            findNavController().navigate(R.id.popup)
        }

        return binding.root
    }

    private inner class RelatedElementsAdapter :
        ViewModelListAdapter<RelatedElementItem>(this@RelatedElementsFragment.viewLifecycleOwner, BR.viewModel) {
        /**
         * Each item reports its own view type, so rows of different kinds can use different
         * layouts in one list.
         */
        override fun getItemViewType(position: Int): Int = getItem(position).itemViewType
    }
}
