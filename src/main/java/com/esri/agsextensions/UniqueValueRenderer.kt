/*
 * Copies a unique value renderer, rebuilding every symbol from its JSON so the copy holds new
 * Symbol objects.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.symbology.Symbol
import com.esri.arcgisruntime.symbology.UniqueValueRenderer

@Suppress("unused")
fun UniqueValueRenderer.copy(): UniqueValueRenderer {
    val uvl = uniqueValues.map { UniqueValueRenderer.UniqueValue(it.description, it.label, Symbol.fromJson(it.symbol.toJson()), it.values) }
    // A null default symbol stays null.
    return UniqueValueRenderer(fieldNames, uvl, defaultLabel, defaultSymbol?.let{ Symbol.fromJson(it.toJson())})
}
