/*
 * Builds the bar chart screen by inflating a data-bound layout and taking a view model key from
 * the fragment arguments. It then fetches the BarChartViewModel stored under that key on the
 * current navigation back-stack entry, binds it to the layout and feeds its legend items into a
 * list adapter.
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
import com.esri.popupui.databinding.BarChartFragmentBinding
import com.esri.utilities.ViewModelListAdapter

/**
 * Displays a bar chart together with its legend.
 */
class BarChartFragment : Fragment() {

    /**
     * Binds each legend row through the BR.viewModel variable; every row uses one layout, so that
     * layout id serves as the single view type.
     */
    private inner class LegendAdapter : ViewModelListAdapter<ChartLegendItemViewModel>(
        this@BarChartFragment,
        BR.viewModel
    ) {
        override fun getItemViewType(position: Int) =
            R.layout.chart_legend_item_view_model
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BarChartFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        val viewModelKey = arguments?.getString("VIEW_MODEL_KEY")
            ?: throw IllegalArgumentException("Required value was null.")

        // requireNotNull throws when no parent container is given, and a current destination
        // without an id also throws below.
        requireNotNull(container).findNavController().apply {
            this.currentDestination?.id?.let { currentDestId ->
                getBackStackEntry(currentDestId).let {
                    // The model lives in the back-stack entry's store under the given key, so any
                    // code using the same entry and key gets this same instance.
                    val viewModel = ViewModelProvider(
                        it.viewModelStore,
                        it.defaultViewModelProviderFactory
                    ).get(viewModelKey, BarChartViewModel::class.java)

                    binding.viewModel = viewModel

                    val legendAdapter = LegendAdapter()
                    binding.legendRecyclerView.adapter = legendAdapter

                    // Observed with the view lifecycle so updates stop once the view is destroyed;
                    // each emitted list replaces the adapter's contents.
                    viewModel.legendItems.observe(viewLifecycleOwner) {
                        legendAdapter.submitList(it)
                    }

                }
            } ?: throw IllegalArgumentException("Required value was null.")
        }

        return binding.root
    }
}
