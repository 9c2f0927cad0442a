package com.esri.utilities.extensions

import android.net.Uri

import java.security.MessageDigest

/**
 * Returns null if the String? [isNullOrEmpty].
 */
fun String?.emptyToNull() = if (isNullOrEmpty()) null else this

/**
 * Returns true if the String? is null or empty.
 */
fun String?.isNullOrEmpty() = this == null || isEmpty()

/**
 * Returns the String? with all non-alphanumeric characters (except hyphen and period) replaced
 * with an underscore. If the String? is null, returns null.
 */
fun String?.toSafeFileName(): String? = this?.replace("[^a-zA-Z0-9\\-.]".toRegex(), "_")

/**
 * Returns a query argument encoded String.
 */
fun String.queryArgumentEncodedString(): String {
    return Uri.encode(this)
}

/**
 * Returns the string formatted from camel case to words. i.e. "currentTimeInMillis" -> "current Time In Millis"
 */
fun String?.camelCaseToWords(): String? {
    if (this == null) return null
    val builder = StringBuilder()
    for ((i, char) in this.withIndex()) {
        // The i > 0 check keeps a leading capital from producing a leading space. Each capital is
        // split on its own, so "parseURL" gives "parse U R L".
        if (char.isUpperCase() && i > 0) builder.append(" ")
        builder.append(char)
    }
    return builder.toString()
}

/**
 * Returns the string's SHA-256 hash.
 */
val String.sha256: String
    get() = hashString(this, "SHA-256")

private fun hashString(input: String, algorithm: String): String {
    val bytes = MessageDigest
        .getInstance(algorithm)
        .digest(input.toByteArray())
    // Each byte becomes two lowercase hex digits, and negative bytes come out as 80 to ff, so a
    // SHA-256 digest of 32 bytes yields a 64-character string.
    return bytes.fold("") { str, it ->
        str + "%02x".format(it)
    }
}
