package com.esri.utilities

/**
 * ResultOf has two possible values, Success or Failure, which wrap a value or an Exception, respectively.
 * Use this class to wrap operations that can result in an exception.
 *
 * Example of use:
 *
 * fun parseNumber(candidate: String): ResultOf<Number, NumberFormatException> = try {
 *   ResultOf.Success(candidate.toInt())
 * }
 * catch(e: NumberFormatException) {
 *   ResultOf.Failure(e)
 * }
 *
 * when (val result = parseNumber(input)) {
 *   is ResultOf.Success -> println(result.value.toString())
 *   is ResultOf.Failure -> println("ERROR: ${result.exception.message}")
 * }
 *
 */
sealed class ResultOf<out V, out E: Exception> {
  /**
   * Nothing, combined with out variance, lets both Success and Failure be assigned to any
   * ResultOf.
   */
  data class Success<V>(val value: V) : ResultOf<V, Nothing>()
  /**
   * The exception is carried as a value, not thrown; callers must branch on the subtype to reach
   * it.
   */
  data class Failure<E: Exception>(val exception: E) : ResultOf<Nothing, E>()
}
