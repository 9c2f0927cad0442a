/*
 * Lower priority sorts earlier in IdentifyResults, so Coordinates come first and Graphics last,
 * and each Layer may set its own priority.
 */
package com.esri.identify

sealed class IdentifiableContentType(val priority: Int) {
    object Coordinates : IdentifiableContentType(100)
    class Layer(priority: Int = 200) : IdentifiableContentType(priority)
    object Places : IdentifiableContentType(300)
    object Graphics : IdentifiableContentType(400)
}
