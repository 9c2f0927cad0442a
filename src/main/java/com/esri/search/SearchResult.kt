/*
 * Wraps a result graphic and copies title and subtitle into its attributes under "title" and
 * "subtitle" whenever either is set.
 */
package com.esri.search

import com.esri.arcgisruntime.mapping.view.Graphic

open class SearchResult(val graphic: Graphic) {

    var title: String = ""
        set(value) {
            field = value
            graphic.attributes["title"] = title
        }

    var subtitle: String? = null
        set(value) {
            field = value
            graphic.attributes["subtitle"] = subtitle
        }

}
