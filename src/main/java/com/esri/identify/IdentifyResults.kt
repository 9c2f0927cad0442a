/*
 * Gathers identify results into priority-ordered sections published as LiveData, plus a finished
 * flag that didFinish sets. Empty results are dropped.
 */
package com.esri.identify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class IdentifyResults {

    companion object {
        /**
         * Index of the first section the new one should precede, or the end if there is none. At
         * equal priority, titles sort descending and ignore case: a new "B" against existing [A]
         * gives index 0.
         */
        fun insertionIndex(section: IdentifySection, existing: List<IdentifySection>) =
            existing.indexOfFirst {
                (section.contentType.priority < it.contentType.priority) ||
                        ((section.contentType.priority == it.contentType.priority) &&
                                (section.title.compareTo(it.title, true) > 0))
            }.takeIf { it >= 0 } ?: existing.count()
    }

    private val _sections = MutableLiveData<List<IdentifySection>>()
    val sections: LiveData<List<IdentifySection>> = _sections

    val elementCount get() = _sections.value?.sumBy { it.identifyResult.count } ?: 0
    val isEmpty get() = elementCount == 0
    val isNotEmpty get() = !isEmpty

    private val _isFinished = MutableLiveData(false)
    val isFinished: LiveData<Boolean> = _isFinished

    fun addResult(content: IdentifiableContent, identifyResult: IdentifyResult) {
        if (identifyResult.isEmpty) return

        val newSection = IdentifySection(content.name, content.contentType, identifyResult)

        // Copies the list so observers receive a new list instance.
        val currentSections = _sections.value?.toMutableList() ?: mutableListOf<IdentifySection>()
        val index = insertionIndex(newSection, currentSections)
        currentSections.add(index, newSection)
        // This is setValue, so calls must come from the main thread.
        _sections.value = currentSections
    }

    internal fun didFinish() {
        _isFinished.value = true
    }
}
