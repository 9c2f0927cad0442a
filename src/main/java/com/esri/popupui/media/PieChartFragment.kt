/*
 * Shows a pie chart with a legend. Its view model is looked up under the VIEW_MODEL_KEY argument
 * in the current navigation back-stack entry, so it gets the instance the media pager seeded.
 * Legend items then flow into a list adapter.
 */
package com.esri.popupui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.esri.popupui.BR
import com.esri.popupui.R
import com.esri.popupui.databinding.PieChartFragmentBinding
import com.esri.utilities.ViewModelListAdapter

class PieChartFragment : Fragment() {

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = PieChartFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

		// Missing arguments or a missing key throw. The key must match the one the pager used, or
		// get returns a new, unseeded view model.
		val key = requireNotNull(arguments?.getString("VIEW_MODEL_KEY"))
		// The nav controller is found from the container, so a null container throws here.
		val controller = requireNotNull(container).findNavController()
		val backStackEntry= controller.getBackStackEntry(requireNotNull(controller.currentDestination).id)
		val viewModel = ViewModelProvider(backStackEntry.viewModelStore, backStackEntry.defaultViewModelProviderFactory).get(
			key, PieChartViewModel::class.java)

		binding.viewModel = viewModel

		val legendAdapter = LegendAdapter()
		binding.legendRecyclerView.adapter = legendAdapter
		viewModel.legendItems.observe(viewLifecycleOwner, Observer { legendAdapter.submitList(it) })

        return binding.root
    }

	/**
	 * Every legend row uses the same layout, and BR.viewModel is passed as the binding variable id
	 * for each ChartLegendItemViewModel.
	 */
	private inner class LegendAdapter : ViewModelListAdapter<ChartLegendItemViewModel>(this@PieChartFragment, BR.viewModel) {
		override fun getItemViewType(position: Int): Int = R.layout.chart_legend_item_view_model
	}
}
