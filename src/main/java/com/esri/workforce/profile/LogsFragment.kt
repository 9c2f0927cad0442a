/*
 * Shows log entries from LogsViewModel in a list, with a toolbar search, clear and share actions.
 * Every search text change is written to the view model's searchString, and whatever
 * filteredLogEntries emits is handed to the adapter. Sharing writes the view model's share string
 * to a temporary file in the cache directory off the main thread, then exposes it through a
 * FileProvider URI to a chooser.
 */
package com.esri.workforce.profile

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import com.esri.utilities.ViewModelListAdapter
import com.esri.utilities.extensions.tryStartActivity
import com.esri.workforce.R
import com.esri.workforce.databinding.LogsFragmentBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import java.io.File

/** The fragment to show logs. */
class LogsFragment : Fragment() {

    private val viewModel: LogsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        LogsFragmentBinding.inflate(inflater, container, false).apply {
            val logsAdapter = LogsAdapter()
            logItems.adapter = logsAdapter
            // Observing with viewLifecycleOwner ends the subscription when the view is destroyed,
            // and submitList diffs each new list against the shown one.
            viewModel.filteredLogEntries.observe(viewLifecycleOwner) {
                logsAdapter.submitList(it)
            }
            // Without this, onCreateOptionsMenu is never called and the search, clear and share
            // items do not appear.
            setHasOptionsMenu(true)
            return root
        }
    }

    /** Shares the current list of log entries using an intent to external apps. */
    private fun share() = lifecycleScope.launch {
        // The string is read on the main thread before the switch to the IO dispatcher.
        val logShareString = viewModel.logShareString
        // runInterruptible keeps blocking file writes off the main thread and interrupts them if
        // the coroutine is cancelled.
        val attachmentFile = runInterruptible(Dispatchers.IO) {
            File.createTempFile("logs", ".txt", requireContext().cacheDir).apply {
                writeText(logShareString)
                deleteOnExit()
            }
        }
        // getUriForFile throws if the authority or the cache path is not configured for the
        // provider.
        val fileUri = FileProvider.getUriForFile(
            requireContext(),
            requireContext().getString(R.string.file_provider),
            attachmentFile
        )
        val share = Intent().apply {
            type = "text/plain"
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_STREAM, fileUri)
        }
        requireActivity().tryStartActivity(
            Intent.createChooser(share, getString(R.string.logs_share))
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the item as handled.
            R.id.clear -> { viewModel.deleteLogs(); true }
            R.id.share -> { share(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.clear()
        inflater.inflate(R.menu.log_menu, menu)

        (menu.findItem(R.id.search).actionView as? SearchView)?.apply {
            // Lets the expanded search view fill the toolbar width instead of its default cap.
            maxWidth = Integer.MAX_VALUE
            queryHint = this@LogsFragment.context?.getString(R.string.logs_search_hint)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // A null query is ignored but still reported as handled.
                    newText ?: return true
                    viewModel.searchString.value = newText
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    // Filtering already follows each keystroke, so submit only drops focus.
                    clearFocus()
                    return true
                }
            })

        }
    }

    private class LogsDiffCallback<T> : DiffUtil.ItemCallback<T>() {
        /**
         * Items match by equals, which for LogEntry compares logData and time, while contents
         * match only for the same instance. Two separate LogEntry("a", "1") objects count as the
         * same row with changed contents, so the row is rebound.
         */
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem === newItem
    }

    // 6 is the data binding variable id for the list item's view model
    private inner class LogsAdapter :
        ViewModelListAdapter<LogEntry>(this@LogsFragment, 6, LogsDiffCallback()) {
        /**
         * Every row uses one layout, so it serves as the single view type.
         */
        override fun getItemViewType(position: Int): Int = R.layout.logs_list_item
    }
}
