package com.esri.workforce

/**
 * Sealed class representing the possible exceptions that can occur when reloading a map.
 */
sealed class MapReloadException : Exception() {
    /**
     * Represents the exception that occurs when a map download fails.
     *
     * @property mapDownloadException The exception that caused the map download failure.
     */
    class FailedToDownloadMap(val mapDownloadException: MapDownloadException) : MapReloadException()

    /**
     * Represents the exception that occurs when swapping the map folders fails.
     */
    object FailedToSwapFolders : MapReloadException()
}
