package com.esri.workforce.browse

/**
 * Shows a confirmation to remove an item.
 * */
class ShowRemoveConfirmationReference(private val fragment: MapBrowseFragment): (MapBrowseItem) -> Unit {
    /**
     * Forwards to the fragment, which must remain valid while this is held.
     */
    override fun invoke(mapBrowseItem: MapBrowseItem) = fragment.showRemoveConfirmation(mapBrowseItem)
}
