package com.esri.workforce.browse

/**
 * A function that displays a map.
 * */
class ShowMapReference(private val fragment: MapBrowseFragment): (MapBrowseItem) -> Unit {
    /**
     * Keeps a strong reference to the fragment for this object's lifetime.
     */
    override fun invoke(mapBrowseItem: MapBrowseItem) = fragment.showMap(mapBrowseItem)
}
