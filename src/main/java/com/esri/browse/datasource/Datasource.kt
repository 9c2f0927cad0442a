/*
 * Contract for a titled list of items that reports its changes to one listener.
 */
package com.esri.browse.datasource

interface Datasource {
    fun reloadData()
    interface Callbacks {
        fun datasourceDidChange()
    }
    var listener : Callbacks?
    val title : String
    val items : List<BrowseItem>
}
