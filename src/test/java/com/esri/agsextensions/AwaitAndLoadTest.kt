/*
 * Exercises the suspending helpers over runtime futures, loadables and jobs: await gives a
 * future's value or its failure, load rethrows the load error and a later load tries again,
 * loadObjectsSequential stops at the first object that fails, and a started job passes its
 * progress to a callback.
 */
package com.esri.agsextensions

import com.esri.arcgisruntime.concurrent.Job
import com.esri.arcgisruntime.concurrent.StandInFuture
import com.esri.arcgisruntime.loadable.LoadStatus
import com.esri.arcgisruntime.loadable.StandInLoadable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AwaitAndLoadTest {
    /** Fails its first [failures] loads. */
    private class Resource(var failures: Int) : StandInLoadable() {
        var attempts = 0
        override fun onLoad() {
            // Counted before the failure check, so attempts includes failed loads; failures keeps
            // falling below zero after the last failure.
            attempts++
            if (failures-- > 0) throw IllegalStateException("offline")
        }
    }

    @Test
    fun awaitGivesTheResultOrTheFailure() = runBlocking {
        assertEquals(42, StandInFuture.run { 6 * 7 }.await())
        val failure = runCatching { StandInFuture.run<Int> { throw IllegalStateException("no route") }.await() }
        // The message is searched for along the whole cause chain, so the test passes whether
        // await rethrows the original exception or one that wraps it.
        assertTrue(generateSequence(failure.exceptionOrNull()) { it.cause }.any { it.message == "no route" })
    }

    @Test
    fun loadRethrowsTheLoadErrorAndRetriesAfterFailure() = runBlocking {
        val flaky = Resource(failures = 1)
        val error = runCatching { flaky.load() }.exceptionOrNull()
        assertSame(flaky.loadError, error)
        flaky.load()
        // Two attempts, the failed one and the retry, so a failed load does not stick.
        assertEquals(LoadStatus.LOADED to 2, flaky.loadStatus to flaky.attempts)

        val broken = Resource(failures = 5)
        val never = Resource(failures = 0)
        // Loading goes in list order and returns the first object that fails, so the object after
        // it is never loaded.
        assertSame(broken, loadObjectsSequential(listOf(Resource(0), broken, never)))
        assertEquals(LoadStatus.NOT_LOADED, never.loadStatus)
    }

    @Test
    fun jobReportsProgressUntilDone() = runBlocking {
        val job = object : Job() {
            override fun execute(): Any {
                setProgress(50)
                return "done"
            }
        }
        val seen = mutableListOf<Int>()
        job.start({ seen += it })
        // 100 follows the job's own 50 once execute returns.
        assertEquals(listOf(50, 100), seen)
        assertEquals("job succeeded", job.statusMessage)
    }
}
