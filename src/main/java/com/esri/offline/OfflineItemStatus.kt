package com.esri.offline

import com.esri.utilities.ProgressTracker
import java.io.File

/**
 * Represents the status of an `OfflineItem`.
 */
sealed class OfflineItemStatus {
    /**
     * Online indicates that this item is not downloaded yet, and requires a connection to the network to access.
     */
    class Online : OfflineItemStatus()

    /**
     * Downloading indicates that this item is currently downloading.
     */
    class Downloading(val file: File, val progressTracker: ProgressTracker) : OfflineItemStatus()

    /**
     *  OnDevice indicates that this item is currently downloaded and can be accessed while not connected to the Internet.
     */
    class OnDevice(val file: File) : OfflineItemStatus()
}
