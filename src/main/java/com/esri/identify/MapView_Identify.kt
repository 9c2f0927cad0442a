package com.esri.identify

import android.graphics.Point
import com.esri.arcgisruntime.mapping.view.MapView
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

suspend fun MapView.identify(
  sources: List<IdentifiableContent>,
  timeoutScope: CoroutineScope,
  screenPoint: Point,
  handler: (IdentifyJobResult) -> Unit
) {

  // Milliseconds before partial results may be shown; it also decides whether a lone result counts
  // as single.
  val cutoff = 750L
  val startTime = System.currentTimeMillis()
  var hasPresentedContent = false

  val allSourcesResults = IdentifyResults()
  // Shares the caller's job, so cancelling the caller stops every identify launched below.
  val scope = CoroutineScope(coroutineContext)

  //present partial results once the cutoff has passed
  timeoutScope.launch(Dispatchers.Default) {
    delay(cutoff)
    launch(Dispatchers.Main) {
      if (!hasPresentedContent && scope.isActive && allSourcesResults.isNotEmpty) {
        hasPresentedContent = true
        handler(IdentifyJobResult.Timeout(allSourcesResults))
      }
    }
  }

  //map the sources to concurrent identify operations
  sources.map { identifiableContent ->
    scope.launch(Dispatchers.Default) {
      val result = identifiableContent.identify(this@identify, screenPoint) ?: return@launch
      if (!isActive || !scope.isActive) return@launch
      launch(Dispatchers.Main) {
        allSourcesResults.addResult(identifiableContent, result)
        // Two or more results are shown at once as multiple; a single one waits for the timeout or
        // the end.
        if (!hasPresentedContent && allSourcesResults.elementCount > 1) {
          hasPresentedContent = true
          handler(IdentifyJobResult.MultipleResults(allSourcesResults))
        }
      }
    }
  }.joinAll() //wait for all to finish

  if (!hasPresentedContent && scope.isActive) {
    if (allSourcesResults.isNotEmpty) {
      val allIdentifyFinishedInCutoff = System.currentTimeMillis() - startTime < cutoff
      // A lone result is passed as single only if everything finished within the cutoff; otherwise
      // the results are presented as after the cutoff.
      if (allIdentifyFinishedInCutoff && allSourcesResults.elementCount == 1) {
        allSourcesResults.sections.value?.firstOrNull()?.let { section ->
          handler(IdentifyJobResult.SingleResult(section))
        }
      } else {
        handler(IdentifyJobResult.Timeout(allSourcesResults))
      }
    } else {
      handler(IdentifyJobResult.NoResults)
    }
  }

  //to prevent timeout after
  hasPresentedContent = true
  allSourcesResults.didFinish()
}
