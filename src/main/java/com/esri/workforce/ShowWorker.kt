/*
 * Identify navigation result carrying one worker and a clearContent flag.
 */
package com.esri.workforce

import com.esri.workforce.models.Worker

class ShowWorker(val worker: Worker, val clearContent: Boolean) : IdentifyNavigationResult()
