/*
 * Builds the line chart screen. It inflates the binding, finds the LineChartViewModel stored under
 * the "VIEW_MODEL_KEY" argument in the current navigation back-stack entry, binds it, and feeds
 * its legend items into a list adapter. The view model store comes from that back-stack entry, so
 * the instance is shared with any other code using the same store and key, and it lives as long as
 * that entry does. A missing argument, container, nav controller or current destination each
 * throws IllegalArgumentException.
 */
package com.esri.popupui.media

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import com.esri.popupui.BR
import com.esri.popupui.R
import com.esri.popupui.databinding.LineChartFragmentBinding
import com.esri.utilities.ViewModelListAdapter

class LineChartFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = LineChartFragmentBinding.inflate(inflater, container, false)
        // Uses the view's lifecycle so LiveData bindings stop when the view is destroyed, even if
        // the fragment itself survives.
        binding.lifecycleOwner = viewLifecycleOwner

        val key = arguments?.getString("VIEW_MODEL_KEY")
            ?: throw IllegalArgumentException("Required value was null.")

        // Pull out the view model from the backing entry from the current navigation controller.
        val backingEntry = with (container?.findNavController()
            ?: throw IllegalArgumentException("Required value was null.")) {
            val cd = currentDestination
                ?: throw IllegalArgumentException("Required value was null.")
            getBackStackEntry(cd.id)
        }
        val viewModel = ViewModelProvider(
            backingEntry.viewModelStore,
            backingEntry.defaultViewModelProviderFactory
        ).get(key, LineChartViewModel::class.java)
        binding.viewModel = viewModel

        // Adapter that displays the legend items.
        val adapter = LegendAdapter()
        binding.legendRecyclerView.adapter = adapter
        viewModel.legendItems.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }

        return binding.root
    }

    private inner class LegendAdapter
        : ViewModelListAdapter<ChartLegendItemViewModel>(
        this@LineChartFragment,
        BR.viewModel
    ) {
        override fun getItemViewType(position: Int): Int {
            // Every legend row uses the same layout, and its resource ID doubles as the view type.
            return R.layout.chart_legend_item_view_model
        }
    }
}
