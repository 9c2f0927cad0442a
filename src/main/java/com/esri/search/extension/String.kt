package com.esri.search.extension

/**
 * Returns `true` if `this` contains characters above U+00FF.
 */
internal val String.containsUnicodeCharacters: Boolean
    get() = any { it.code > 0xff }
