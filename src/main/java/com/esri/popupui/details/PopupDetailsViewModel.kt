/*
 * Builds the rows of a popup details list for the PopupManager held in popupManager. Rows come in
 * two halves that listItems joins in order: content (edit summary, then either the description or
 * the attributes) and actions (related records, then provided actions). Callers set popupManager
 * and then call refreshDetails, which rebuilds both halves. refreshDetails also starts an
 * asynchronous related-records query and, when needed, loads the feature; each of these rebuilds
 * the list again when it completes. Copy requests and related-record selections reach the UI as
 * one-shot Event values.
 */
package com.esri.popupui.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.esri.agsextensions.customDescription
import com.esri.agsextensions.showAttributeList
import com.esri.agsextensions.resolvedFormattedValue
import com.esri.agsextensions.resolvedTitle
import com.esri.agsextensions.tryLoad
import com.esri.arcgisruntime.data.ArcGISFeature
import com.esri.arcgisruntime.data.ArcGISFeatureTable
import com.esri.arcgisruntime.data.Feature
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.Loadable
import com.esri.arcgisruntime.mapping.popup.Popup
import com.esri.arcgisruntime.mapping.popup.PopupField
import com.esri.arcgisruntime.mapping.popup.PopupManager
import com.esri.popupui.R
import com.esri.popupui.details.relatedrecords.RelatedRecordViewModel
import com.esri.popupui.details.relatedrecords.RelatedRecordsQuery
import com.esri.popupui.details.relatedrecords.RelatedRecordsQueryResult
import com.esri.utilities.Event
import com.esri.utilities.actionsheet.ActionViewModel
import com.esri.utilities.raiseEvent
import kotlin.properties.Delegates
import kotlinx.coroutines.launch

class PopupDetailsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set only by updateEditSummaryInfo. It stays null when the feature, its table or its edit
     * fields info is missing, or when the attributes give no summary.
     */
    private var editSummaryInfo : EditSummaryInfo? = null

    /**
     * Replaced as a whole when a query for the current feature completes, and cleared when the
     * popup disables related features. When it is non-empty, the related section is shown.
     */
    internal val relatedFeatureQueryResults = ArrayList<RelatedRecordsQueryResult>()

    data class CopyData(val title: String, val data: String)

    /**
     * Nothing in this class observes this value, so setting it does not rebuild the list until
     * refreshDetails is called.
     */
    val popupManager = MutableLiveData<PopupManager?>()

    private val _copyDataEvent = MutableLiveData<Event<CopyData>>()
    val copyDataEvent : LiveData<Event<CopyData>> = _copyDataEvent

    /**
     * The halves are kept apart so updateActions can rebuild the actions without rebuilding the
     * content.
     */
    private val popupDetailContent = MutableLiveData<List<PopupDetailsContent>>()
    private val popupActions = MutableLiveData<List<PopupDetailsContent>>()

    val listItems : MediatorLiveData<List<PopupDetailsContent>>

    internal val _showRelatedFeature = MutableLiveData<Event<ArcGISFeature>>()
    val showRelatedFeature : LiveData<Event<ArcGISFeature>> = _showRelatedFeature

    internal val _showRelatedElements = MutableLiveData<Event<RelatedRecordsQueryResult>>()
    val showRelatedElements : LiveData<Event<RelatedRecordsQueryResult>> = _showRelatedElements

    /**
     * Delegates.observable runs updateActions after every assignment, even when the same value is
     * assigned again. A provider that returns null adds no actions.
     */
    var actionProvider : ((Popup) -> List<ActionViewModel>?)? by Delegates.observable(null) { _, _, _ ->
        updateActions()
    }

    init {
        // A change in either half recomputes the whole list, and a half with no value counts as
        // empty.
        listItems = MediatorLiveData<List<PopupDetailsContent>>().apply {
            addSource(popupDetailContent) {
                this.value = findAllListItems()
            }
            addSource(popupActions) {
                this.value = findAllListItems()
            }
        }
    }

    private fun findAllListItems(): List<PopupDetailsContent> {
        val content = popupDetailContent.value ?: emptyList()
        val actions = popupActions.value ?: emptyList()
        return content + actions
    }

    private val shouldShowDescription: Boolean
        get() = popupManager.value?.isShowCustomHtmlDescription == true

    private val shouldShowEditSummary: Boolean
        get() = popupManager.value?.isShowEditSummary == true && editSummaryInfo != null

    /**
     * Description and attributes are mutually exclusive: the attribute list shows only when the
     * description is off.
     */
    private val shouldShowAttributes: Boolean
        get() = !shouldShowDescription && popupManager.value?.showAttributeList == true

    private val shouldShowRelatedTables: Boolean
        get() = relatedFeatureQueryResults.isNotEmpty()

    private val visibleFields : List<PopupField>
        get() {
            // only the displayed fields marked visible
            return popupManager.value?.displayedFields?.filter {
                it.isVisible
            } ?: listOf()
        }

    internal fun updateContent() {
        val newList = mutableListOf<PopupDetailsContent>()

        // With no manager, the existing content is left as it was rather than cleared.
        val popupManager = popupManager.value ?: return

        // add edit summary
        if (shouldShowEditSummary) {
            editSummaryInfo?.let {
                val callback = {
                    _copyDataEvent.raiseEvent(CopyData(it.title, it.detail))
                }

                newList.add(PopupAttributeViewModel(it.title, it.detail, callback))
                // A separator follows the edit summary.
                newList.add(SeparatorViewModel())
            }
        }

        // add description section contents
        if (shouldShowDescription) {
            val desc = popupManager.customDescription ?: ""
            val item = PopupDescriptionViewModel(getApplication(), desc)
            newList.add(item)
        }

        // if no description, and attributes list enabled - add attrs
        if (shouldShowAttributes) {
            val attrs = visibleFields
            val attrItems = attrs.map { field ->

                val title = popupManager.resolvedTitle(field) ?: field.fieldName ?: ""
                val value = popupManager.resolvedFormattedValue(field)

                val callback = {
                    _copyDataEvent.raiseEvent(CopyData(title, value))
                }

                // An empty value is shown as "-", but the copy callback still sends the empty
                // string.
                val strVal = if (value.isNotEmpty()) value else "-"
                PopupAttributeViewModel(title, strVal, callback)
            }
            newList.addAll(attrItems)
        }

        // Rebuilds the actions too, so related results written by loadRelatedSection appear.
        // Actions are published before the content, so listItems updates twice.
        updateActions()

        // update content
        popupDetailContent.value = newList
    }

    internal fun updateActions() {
        // With no popup, the existing actions are left unchanged.
        val popup = popupManager.value?.popup ?: return

        val newList = mutableListOf<PopupDetailsContent>()

        // add any relationships
        if (shouldShowRelatedTables) {
            val header = getApplication<Application>().getString(R.string.related_title)
            newList.add(PopupHeaderViewModel(header))
            val relatedItems = relatedFeatureQueryResults.map { result ->
                val onSelect: () -> Unit = {
                    if (result.relatedFeatures.size > 1) {
                        _showRelatedElements.raiseEvent(result)
                    }
                    else {
                        result.relatedFeatures.firstOrNull()?.let {
                            _showRelatedFeature.raiseEvent(it)
                        }
                    }
                }
                RelatedRecordViewModel(result, getApplication<Application>(), onSelect)
            }
            newList.addAll(relatedItems)
        }

        // if actions provided, append
        actionProvider?.invoke(popup)?.let {
            // A separator goes in only when both related rows and provided actions exist. For
            // example, a header, two related rows and one action give header, row, row, separator,
            // action.
            if (newList.isNotEmpty() && it.isNotEmpty()) {
                newList.add(SeparatorViewModel())
            }
            val actionItems = it.map { model ->
                val title = model.title
                val imageUrl = model.thumbnail
                val execute = {
                    model.doAction(null)
                }
                PopupDetailActionViewModel(title, imageUrl, execute)
            }
            newList.addAll(actionItems)
        }

        // update content
        popupActions.value = newList
    }

    private fun updateEditSummaryInfo() {
        // Cleared first, so any early return leaves no summary from a previous popup.
        editSummaryInfo = null

        val popup = popupManager.value?.popup
        val feature = popup?.geoElement as? Feature ?: return
        val table = feature.featureTable as? ArcGISFeatureTable ?: return
        val editFields = table.layerInfo?.editFieldsInfo ?: return
        editSummaryInfo = EditSummaryInfo.editSummaryInfo(getApplication<Application>().resources, feature, editFields)
    }

    private fun loadRelatedSection() {
        val popup = popupManager.value?.popup
        val feature = popup?.geoElement as? ArcGISFeature ?: return

        val relatedDef = popupManager.value?.popup?.popupDefinition?.relatedFeaturesDefinition
        // The related section is skipped only when a definition exists and turns it off. With no
        // definition, the query still runs.
        if (relatedDef != null && !relatedDef.isShowRelatedFeatures) {
            // not enabled related section for this popup
            relatedFeatureQueryResults.clear()
            return
        }

        val queryHandler = RelatedRecordsQuery(feature, RelatedRecordsQuery.QueryType.AllRelationships)

        // The query runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            val queryResults = queryHandler.doQuery()

            // Results for a feature that is no longer shown are dropped.
            if (popupManager.value?.popup?.geoElement !== feature) return@launch

            relatedFeatureQueryResults.clear()
            relatedFeatureQueryResults.addAll(queryResults)

            // updateContent also rebuilds the actions, which is where the new results are shown.
            updateContent()
        }
    }

    /**
     * The edit summary must be computed before updateContent reads it. Related results arrive
     * later through their own rebuild.
     */
    fun refreshDetails() {
        updateEditSummaryInfo()

        loadRelatedSection()

        updateContent()

        val feature = popupManager.value?.popup?.geoElement ?: return
        // A geo element that is not yet loaded is loaded, and the content is rebuilt after tryLoad
        // returns. The edit summary is not recomputed at that point.
        if (feature is Loadable && feature.loadStatus != LoadStatus.LOADED) {
            viewModelScope.launch {
                feature.tryLoad()
                updateContent()
            }
        }
    }
}
