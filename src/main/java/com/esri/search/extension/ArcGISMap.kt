package com.esri.search.extension

import com.esri.arcgisruntime.data.Field
import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.search.MapSearchConfiguration
import com.esri.search.SearchField
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Returns the [MapSearchConfiguration] of the map or `null` if not found or not available as JSON.
 */
val ArcGISMap.searchConfiguration: MapSearchConfiguration?
    get() {
        // Walks applicationProperties, then viewing, then search; a missing or non-object level
        // returns null.
        val applicationProperties: Any? = unsupportedJson["applicationProperties"]
        if (applicationProperties !is Map<*, *>) return null
        val viewing: Any? = applicationProperties["viewing"]
        if (viewing !is Map<*, *>) return null
        val search: Any? = viewing["search"]
        if (search !is Map<*, *>) return null

        // Parse configuration from `search`, reading `Field.Type` values with
        // `SearchField.TypeFieldDeserializer`.
        val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Field.Type::class.java, SearchField.TypeFieldDeserializer())
            .create()
        // Serializing the untyped map back to JSON lets Gson build the typed configuration with
        // the registered deserializer.
        return gson.fromJson(gson.toJson(search), MapSearchConfiguration::class.java)
    }
