/*
 * Gathers browse sections and registers itself as each section's listener, first wrapping a bare
 * datasource in a DefaultBrowseSection. Any section change calls updateViewModels, which does
 * nothing here, so a subclass may override it to rebuild its state.
 */
package com.esri.browse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.esri.browse.datasource.Datasource
import kotlinx.coroutines.launch

open class BrowseViewModel(application: Application) : AndroidViewModel(application), BrowseSection.Callbacks {

    private val sections: MutableList<BrowseSection> = mutableListOf()
    val browseSections
        get() = sections

    fun addDatasource(datasource: Datasource) {
        addSection(DefaultBrowseSection(datasource))
    }

    fun addSection(browseSection: BrowseSection) {
        sections.add(browseSection)
        browseSection.listener = this
    }

    fun reloadData() {
        sections.forEach { it.reloadData() }
    }

    override fun sectionHasChanges(section: BrowseSection) {
        // Launching in viewModelScope means pending updates are cancelled once the view model is
        // cleared.
        viewModelScope.launch {
            updateViewModels()
        }
    }

    open fun updateViewModels() {}
}
