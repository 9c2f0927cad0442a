/*
 * Constant attribute field names for app integration records: app id, assignment type, prompt and
 * URL template.
 */
package com.esri.workforce.models

object AppIntegrationTable {
        object Fields {
                const val appId = "appid"
                const val assignmentType = "assignmenttype"
                const val prompt = "prompt"
                const val urlTemplate = "urltemplate"
        }
}
