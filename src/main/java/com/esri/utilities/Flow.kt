/*
 * Cold flow that emits Unit after initialDelay milliseconds, then every period milliseconds, until
 * its collector cancels.
 */
package com.esri.utilities

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow

public fun tickerFlow(
    period: Long,
    initialDelay: Long = 0
) = flow {
    delay(initialDelay)
    emit(Unit)
    while (true) {
        delay(period)
        emit(Unit)
    }
}
