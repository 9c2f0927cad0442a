/*
 * Folds search failures into a closed set of cases, each turned into user-facing text either from
 * string resources or from the wrapped exception's message.
 */
package com.esri.search

import android.content.res.Resources
import java.util.concurrent.CancellationException

sealed class SearchException : Exception() {

    class InternetRequiredException : SearchException()

    class Unknown : SearchException()

    data class RuntimeError(val exception: Exception) : SearchException()

    fun errorDescription(resources: Resources): String {
        /**
         * RuntimeError gives an empty string when the wrapped exception has no localized message.
         */
        return when (this) {
            is InternetRequiredException -> resources
                .getString(R.string.search_error_internet_required)
            is RuntimeError -> exception.localizedMessage.orEmpty()
            is Unknown -> resources.getString(R.string.com_esri_Search_unknownSearchError)
        }
    }

    companion object {
        /**
         * Cancellation maps to Unknown, so a cancelled search shows the generic message; any other
         * exception is kept inside RuntimeError.
         */
        fun fromException(exception: Exception): SearchException {
            return when (exception) {
                is CancellationException -> {
                    Unknown()
                }
                else -> {
                    RuntimeError(exception)
                }
            }
        }
    }

}
