/*
 * Loads all logger entries once on a background dispatcher into allLogEntries, and keeps
 * filteredLogEntries as a case-insensitive text filter of them against searchString. The mediator
 * reruns the filter whenever either source changes, cancelling any filter still running so only
 * the latest result is published. logShareString turns the current filtered list into text, and
 * deleteLogs clears the logger and empties the list, which triggers a refilter.
 */
package com.esri.workforce.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.utilities.logs.Logger
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LogsViewModel(application: Application) : AndroidViewModel(application) {

    private val allLogEntries = MutableLiveData<List<LogEntry>>()
    val searchString = MutableLiveData("")

    /**
     * Built from the current filtered list on each read;
     * empty if no filtered list exists yet.
     */
    val logShareString: String get() {
        var content = ""
        // Each entry becomes one line, e.g. time "T" and data "[Net] - down" give "T: [Net] -
        // down\n".
        filteredLogEntries.value?.forEach { logEntry ->
            content += "${logEntry.time}: ${logEntry.logData}\n"
        }
        return content
    }

    val filteredLogEntries = MediatorLiveData<List<LogEntry>>().apply {
        var filterJob: Job? = null
        fun launchFilterLogEntries() {
            filterJob?.cancel()
            filterJob = viewModelScope.launch {
                this@apply.value = filterLogEntries(this@LogsViewModel)
            }
        }

        addSource(allLogEntries) {
            launchFilterLogEntries()
        }
        addSource(searchString) {
            launchFilterLogEntries()
        }
    }

    init {
        viewModelScope.launch {
            allLogEntries.value = fetchAll()
        }
    }

    private suspend fun filterLogEntries(viewModel: LogsViewModel): List<LogEntry>? =
        withContext(Dispatchers.Default) {
            val search = viewModel.searchString.value
            // A null or empty search returns the full list unchanged; otherwise matching ignores
            // case, so "err" matches "[Net] - ERROR".
            if (search.isNullOrEmpty()) {
                viewModel.allLogEntries.value
            } else {
                viewModel.allLogEntries.value?.filter { logEntry ->
                    logEntry.logData.contains(search, true)
                }
            }
        }

    private suspend fun fetchAll() =
        withContext(Dispatchers.Default) {
            val logs = Logger.fetchAllLogEntries()
            val logEntries = logs.map { log ->
                LogEntry("[${log.category}] - ${log.message}", Date(log.timestamp).toString())
            }
            return@withContext logEntries
        }

    fun deleteLogs() {
        Logger.deleteLogs()
        // Setting the value, rather than refetching, notifies the mediator so the filtered list
        // also becomes empty.
        allLogEntries.value = listOf()
    }
}
