/*
 * Lists the map's layers, with each row built from a LayerInfo in LayersViewModel's layerInfos,
 * and passes that view model's zoom events on to the activity-scoped MapViewModel. While a user is
 * signed in, their current workforce capability is fed into the view model each time it changes.
 * Workforce layers get a static item layout and all other layers a dynamic one.
 */
package com.esri.workforce.layers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.esri.authentication.UserService
import com.esri.mapping.MapViewModel
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.observeEvent
import com.esri.workforce.MapSegue
import com.esri.workforce.R
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.databinding.LayersFragmentBinding
import com.esri.workforce.workforce.currentWorkForceCapabilityLiveData

class LayersFragment : Fragment() {

  private val mapSegue: MapSegue by activityViewModels()
  private val viewModel: LayersViewModel by viewModels()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    AnalyticsEvents.ToolUse.Layers.track()

  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val binding = LayersFragmentBinding.inflate(inflater)
    val adapter = LayersAdapter()

    binding.closeButton.setOnClickListener {
      findNavController().popBackStack()
    }

    binding.headerButton.setOnClickListener {
      // BottomSheetViewModel comes from the activity scope, so the toggle acts on state the
      // activity shares rather than state owned by this fragment.
      val viewModel: BottomSheetViewModel by activityViewModels()
      viewModel.togglePosition()
    }

    binding.layersRecyclerView.adapter = adapter

    val user = UserService.user
    // With no signed-in user, or a null capability LiveData, nothing here sets the view model's
    // workforceCapability.
    user?.let {
      val workforceCapabilityLiveData = it.currentWorkForceCapabilityLiveData
      workforceCapabilityLiveData?.observe(viewLifecycleOwner) { capability ->
        viewModel.workforceCapability = capability
      }
    }

    // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed while the
    // view models outlive it.
    viewModel.layerInfos.observe(viewLifecycleOwner) {
      adapter.submitList(it)
    }

    viewModel.zoomToEvent.observeEvent(viewLifecycleOwner) { envelope ->
      val mapViewModel: MapViewModel by activityViewModels()
      mapViewModel.zoomTo(envelope)
      AnalyticsEvents.ToolUse.LayerZoom.track()
    }

    return binding.root
  }

  private inner class LayersAdapter : ViewModelListAdapter<LayerInfo>(this@LayersFragment, 5) {

    override fun getItemViewType(position: Int): Int {
      // The returned layout ID serves as the view type, giving the two kinds of layer separate row
      // layouts.
      return if (getItem(position).isWorkforceLayer) {
        R.layout.layers_item_detail_static
      } else {
        R.layout.layers_item_detail_dynamic
      }
    }
  }

}
