package com.esri.offline

/**
 * An `OfflineItem` is capable of participating in offline downloads.
 */
interface OfflineItem {
    /**
     * A unique ID representing this `OfflineItem`.
     */
    val itemId: String

    /**
     * The status of this `OfflineItem`.
     */
    val status: OfflineItemStatus

    /**
     * offline item may always write to a directory,
     * but some data may require multiple files
     * and should be stored in a separate folder
     */
    val isDirectory: Boolean
}
