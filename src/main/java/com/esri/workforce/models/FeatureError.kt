/*
 * Formats global ID, feature ID and message; a null message becomes empty.
 */
package com.esri.workforce.models

class FeatureError(globalId: String, featureId: Long, errorMessage: String?) {
    val errorDescription =
        "$globalId (fid $featureId): ${errorMessage ?: ""}"
}
