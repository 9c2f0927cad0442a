/*
 * Holds a lambda that builds a new AssignmentNotifications on each call.
 */
package com.esri.workforce.models

import com.esri.workforce.AssignmentNotifications

internal val assignmentNotificationFactory = { AssignmentNotifications() }
