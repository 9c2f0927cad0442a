package com.esri.workforce

import java.util.UUID

// associates a sync service url with a geodatabase sync ID
data class SyncGeodatabaseInfo (
    val url: String,
    val syncId: UUID
)
