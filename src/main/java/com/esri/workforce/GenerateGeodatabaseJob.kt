/*
 * Wraps geodatabase generation for one worker in a suspending call that hands its arguments
 * straight to MapDownloader, passing only the portal item's ID rather than the whole item.
 */
package com.esri.workforce

import com.esri.arcgisruntime.data.Geodatabase
import com.esri.arcgisruntime.geometry.Envelope
import com.esri.arcgisruntime.portal.PortalItem
import com.esri.utilities.ProgressTracker
import com.esri.utilities.ResultOf
import java.io.File
import java.util.UUID

/**
 * Generates a geodatabase from the feature service at [serviceUrl].
 */
internal suspend fun generateGeodatabaseJob(serviceUrl: String,
                                            geodatabaseFilename: File,
                                            workerId: UUID,
                                            projectedWorldExtent: Envelope,
                                            generateProgress: ProgressTracker,
                                            portalItem: PortalItem): ResultOf<Geodatabase, MapDownloadException> {
    // The ResultOf from MapDownloader, holding either the Geodatabase or a MapDownloadException,
    // is returned unchanged, so callers must check which case they got.
    return MapDownloader.generateGeodatabase(serviceUrl, geodatabaseFilename, workerId,
            projectedWorldExtent, generateProgress, portalItem.itemId)
}
