package com.esri.workforce.legend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.esri.authentication.UserService
import com.esri.mapping.MapViewModel
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.ViewModelDiffCallback
import com.esri.utilities.ViewModelListAdapter
import com.esri.workforce.R
import com.esri.workforce.analytics.AnalyticsEvents
import com.esri.workforce.databinding.LegendFragmentBinding
import com.esri.workforce.models.WorkforceCapability
import com.esri.workforce.workforce.currentWorkForceCapabilityLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Displays a list of legend categories and their respective symbols or images for the map.
 */
class LegendFragment : Fragment() {

    /**
     * Scoped to the activity, so this fragment observes the same map scale the map screen
     * publishes, while viewModel below lives only as long as this fragment.
     */
    private val mapViewModel: MapViewModel by activityViewModels()
    private val viewModel: LegendViewModel by viewModels()

    private val updateLegendDelayMillis = 350L
    /**
     * Holds the pending delayed legend update so a newer map scale can cancel it; with the 350 ms
     * delay, scale changes at 0, 100 and 200 ms run updateLegend once, near 550 ms, with the last
     * scale.
     */
    private var updateLegendJob: Job? = null

    /**
     * Stays null until the capability LiveData emits, or for good when there is no signed-in user,
     * in which case updateLegend receives null.
     */
    private var workforceCapability: WorkforceCapability? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate rather than onCreateView, so it fires once per fragment instance, not
        // each time the view is recreated.
        AnalyticsEvents.ToolUse.Legend.track()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = LegendFragmentBinding.inflate(inflater)
        val adapter = LegendAdapter()

        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }
        binding.headerButton.setOnClickListener {
            // Resolves the activity-scoped BottomSheetViewModel on each click, so the toggle acts
            // on the same sheet state the host activity uses.
            activityViewModels<BottomSheetViewModel>().value.togglePosition()
        }

        binding.legendRecyclerView.adapter = adapter

        // store the latest workforce capability to use when running updateLegend
        UserService.user?.currentWorkForceCapabilityLiveData?.observe(viewLifecycleOwner) {
            workforceCapability = it
        }

        viewModel.contentsTree.observe(viewLifecycleOwner) {
            adapter.submitContentsTree(it)
        }

        // update the legend when the map scale changes (i.e. map pans/zooms), ensuring latest workforce capability
        // (observed from above) is used in the update
        mapViewModel.mapScale.observe(viewLifecycleOwner) { mapScale ->
            updateLegendJob?.cancel()
            // Launched in the fragment's lifecycleScope, so a pending update is cancelled when the
            // fragment is destroyed as well as when a newer scale arrives.
            updateLegendJob = lifecycleScope.launch {
                delay(updateLegendDelayMillis)
                viewModel.updateLegend(mapScale, workforceCapability)
            }
        }

        return binding.root
    }

    // 11 is the data binding variable id used for the item view models
    private inner class LegendAdapter :
        ViewModelListAdapter<LegendListItemViewModel>(this@LegendFragment, 11, ViewModelDiffCallback()) {

        override fun getItemViewType(position: Int): Int {
            // The layout resource id doubles as the view type, so the adapter can inflate header
            // and detail rows with different layouts.
            return if (getItem(position) is LegendSectionHeaderViewModel) {
                R.layout.legend_item_header
            } else {
                R.layout.legend_item_detail
            }
        }

        /** Converts the [LegendSection] rows into two types of view models for use in the [RecyclerView]. */
        fun submitContentsTree(contentsTree: Collection<LegendSection>) {
            val rows = mutableListOf<LegendListItemViewModel>()
            contentsTree.forEachIndexed { sectionIndex, section ->
                val headerRow = LegendSectionHeaderViewModel(resources, section.root, sectionIndex > 0)

                val sectionRows = section.rows.mapIndexed { rowIndex, row ->
                    when (row) {
                        is LegendContent -> {
                            // A nested LegendContent row is marked expandable only when the row
                            // just before it is a LegendDetail; for rows [Detail, Content], index
                            // 1 is true, and index 0 is always false.
                            val isExpandable = if (rowIndex > 0) {
                                section.rows[rowIndex - 1] is LegendDetail
                            } else {
                                false
                            }
                            LegendSectionHeaderViewModel(resources, row, isExpandable)
                        }
                        else -> {
                            // Any row that is not LegendContent becomes a detail row.
                            LegendRowViewModel(resources, lifecycleScope, row)
                        }
                    }
                }

                rows.apply {
                    add(headerRow)
                    addAll(sectionRows)
                }
            }
            // The list is diffed, and items compare equal when they wrap equal LegendRow values,
            // so unchanged rows keep their views.
            submitList(rows)
        }
    }
}
