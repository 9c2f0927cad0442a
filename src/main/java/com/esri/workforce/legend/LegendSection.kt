package com.esri.workforce.legend

import com.esri.arcgisruntime.layers.LayerContent

/**
 * A section is a root that can create a list of rows that can be shown, e.g., in a
 * [RecyclerView][androidx.recyclerview.widget.RecyclerView].
 */
data class LegendSection(val root: LegendContent) {

    /**
     * Secondary constructor that creates a [root] whose indent is zero from a [LayerContent].
     */
    constructor(root: LayerContent) : this(LegendContent(root, 0))

    /**
     * The list of rows for the section.
     */
    var rows: MutableList<LegendRow> = mutableListOf()

    /**
     * Loads the root item, its children, and all of their children.
     */
    suspend fun load() {
        // Must finish before loadRowsVisibleAtLevel can flatten the loaded hierarchy.
        root.load()
    }

    /**
     * Reloads the rows for the section. This needs to happen every time the scale changes in
     * order to make sure that the hierarchy of rows reflects what symbols are drawn at the current
     * map view scale.
     */
    fun loadRowsVisibleAtLevel(scaleLevel: Double, addGroupNames: Boolean) {
        // Replaces the list instead of changing it in place, so anyone holding the previous rows
        // keeps that snapshot.
        rows = root.flatten(scaleLevel, addGroupNames).toMutableList()
    }

}
