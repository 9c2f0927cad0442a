/*
 * Keeps one ServiceFeatureTable per URL, creating it on the first request and returning the same
 * instance after that.
 */
package com.esri.search

import com.esri.arcgisruntime.data.ServiceFeatureTable

class SublayerTableCache() {

    private val cache = mutableMapOf<String, ServiceFeatureTable>()

    fun table(url: String): ServiceFeatureTable {
        return cache[url] ?: ServiceFeatureTable(url).also { cache[url] = it }
    }

}
