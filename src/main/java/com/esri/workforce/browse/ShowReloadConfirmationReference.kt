package com.esri.workforce.browse

/**
 * Shows a confirmation to reload a map item.
 * */
class ShowReloadConfirmationReference(private val fragment: MapBrowseFragment): (MapItemViewModel) -> Unit {
    /**
     * Holds the fragment strongly; every invocation calls through to that instance.
     */
    override fun invoke(mapItem: MapItemViewModel) = fragment.showReloadConfirmation(mapItem)
}
