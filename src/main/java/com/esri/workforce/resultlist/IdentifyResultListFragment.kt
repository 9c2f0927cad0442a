/*
 * Shows identify results as a list of header and item rows in one recycler adapter. Results shared
 * through the activity-scoped IdentifyResultSegue are copied into this fragment's own view model,
 * and their sections LiveData is then observed. When the results object is replaced, the observer
 * on the old sections is removed and the list is cleared before the new sections are observed.
 * Location updates refresh the distance text on the rows currently shown.
 */
package com.esri.workforce.resultlist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.esri.identify.count
import com.esri.utilities.BottomSheetViewModel
import com.esri.utilities.ViewModelListAdapter
import com.esri.workforce.R
import com.esri.workforce.browse.HeaderViewModel
import com.esri.workforce.browse.SeparatedHeaderViewModel
import com.esri.workforce.databinding.IdentifyResultListFragmentBinding
import com.esri.workforce.location.LocationService
import com.esri.arcgisruntime.location.LocationDataSource

class IdentifyResultListFragment : Fragment() {

    private val resultListViewModel: IdentifyResultListViewModel by viewModels()

    /**
     * Clears any map selection each time the fragment resumes, before the base call runs.
     */
    override fun onResume() {
        val segue: IdentifyResultSegue by activityViewModels()
        segue.mapViewModel?.clearSelection()
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val binding = IdentifyResultListFragmentBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = this
        binding.viewModel = resultListViewModel
        val adapter = ResultsAdapter()
        binding.resultRecyclerView.adapter = adapter

        val segue: IdentifyResultSegue by activityViewModels()

        // Copies the shared results into the fragment's view model, so the observer below reads
        // from a single source.
        segue.identifyResults.observe(viewLifecycleOwner) {
            resultListViewModel.results.value = it
        }

        // Tracks the sections LiveData being observed, so its observer can be dropped when the
        // results change; otherwise the old sections would keep overwriting the adapter.
        var previousSections: LiveData<*>? = null
        resultListViewModel.results.observe(viewLifecycleOwner) {
            previousSections?.removeObservers(viewLifecycleOwner)
            previousSections = it.sections
            // Empties the list and existingSections, so stale rows are not shown and no section is
            // reused across different results objects.
            adapter.setSections(emptyList())
            it.sections.observe(viewLifecycleOwner) { sections ->
                val currSections = adapter.existingSections.orEmpty()
                // Sections with 3 and 2 results give 5, which picks the plural form of the title.
                val totalResults = sections.sumOf { it.identifyResult.count }

                resultListViewModel.title.value =
                    activity?.application?.resources?.getQuantityString(
                        R.plurals.identify_result_list_header_count,
                        totalResults,
                        totalResults
                    )
                // Reuse an existing section when its header and item count are unchanged
                val newSections = sections.map { sectionResult ->
                    val sectionHeaderValue =
                        resources.getQuantityString(
                            R.plurals.identify_result_list_section_header_format,
                            sectionResult.identifyResult.count,
                            sectionResult.title,
                            sectionResult.identifyResult.count
                        )
                    // A section is reused only when its header text and its popup count both
                    // match; a reused section keeps its item view models and skips another
                    // updateItem call.
                    currSections.firstOrNull {
                        it.header.title == sectionHeaderValue && it.items.size == sectionResult.identifyResult.popups.size
                    } ?: Section(
                        SeparatedHeaderViewModel(sectionHeaderValue),
                        sectionResult.identifyResult.popups.map { IdentifyItemViewModel(it, segue.popupHandler).apply { updateItem(resources, segue.locatorTask, viewLifecycleOwner.lifecycleScope) } })
                }

                adapter.setSections(newSections)
            }
        }

        binding.closeButton.setOnClickListener {
            findNavController().popBackStack()
        }

        binding.headerButton.setOnClickListener {
            // Moves the activity's bottom sheet between its positions.
            activityViewModels<BottomSheetViewModel>().value.togglePosition()
        }

        // A null location is passed to each item unchanged.
        LocationService.locationData.observe(viewLifecycleOwner) { location: LocationDataSource.Location? ->
            adapter.currentList.filterIsInstance<IdentifyItemViewModel>()
                .forEach { item ->
                    item.updateDistanceText(location, resources)
                }
        }

        return binding.root
    }

    /**
     * Pairs a section header with its item rows.
     */
    private data class Section(
        val header: SeparatedHeaderViewModel,
        val items: List<IdentifyItemViewModel>
    )

    // 11 is the data binding variable id for the item view models
    private inner class ResultsAdapter :
        ViewModelListAdapter<Any>(this@IdentifyResultListFragment, 11) {
        /**
         * Holds the sections last passed to setSections, which the sections observer checks for
         * reuse.
         */
        var existingSections: List<Section>? = null

        fun setSections(sections: List<Section>) {
            this.existingSections = sections
            sections.forEach {
                it.header.showSeparator = true
            }
            // One section shows only its items, with no header. Several sections put each header
            // before its items, and the first header has no separator. For example, sections of 2
            // and 1 items give 5 rows.
            when (sections.size) {
                0 -> submitList(emptyList())
                1 -> submitList(sections.flatMap { it.items })
                else -> {
                    sections.first().header.showSeparator = false
                    submitList(sections.flatMap { listOf(it.header, *it.items.toTypedArray()) })
                }
            }
        }

        /**
         * The layout resource id is used as the view type, so headers and items inflate different
         * layouts.
         */
        override fun getItemViewType(position: Int): Int {
            return when (getItem(position)) {
                is HeaderViewModel -> R.layout.identify_result_list_header
                else -> R.layout.identify_result_list_item
            }
        }
    }
}
