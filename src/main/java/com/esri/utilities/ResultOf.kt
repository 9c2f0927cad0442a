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

/**
 * Applies transform only to a Success; a Failure passes through with its exception unchanged.
 */
inline fun <T, V, E : Exception> ResultOf<T, E>.map(transform: (T) -> V) : ResultOf<V, E> {
    return when(this) {
        is ResultOf.Success -> {
            ResultOf.Success(transform(value))
        }
        is ResultOf.Failure -> ResultOf.Failure(exception)
    }
}

/**
 * Exceptions thrown by transform become a Failure instead of propagating, so the error type widens
 * to Exception.
 */
inline fun <T, V> ResultOf<T, *>.mapCatching(transform: (T) -> V): ResultOf<V, Exception> {
    return when(this) {
        is ResultOf.Success -> {
            try {
                ResultOf.Success(transform(value))
            } catch (ex: Exception) {
                ResultOf.Failure(ex)
            }
        }
        is ResultOf.Failure -> ResultOf.Failure(exception)
    }
}

inline fun <T, V, E : Exception> ResultOf<T, E>.fold(
    onSuccess: (value: T) -> V,
    onFailure: (exception: E) -> V
): V {
    return when(this) {
        is ResultOf.Success -> onSuccess(value)
        is ResultOf.Failure -> onFailure(exception)
    }
}

/**
 * T must be a subtype of V so the value and the fallback share one return type.
 */
inline fun <T: V, V, E : Exception> ResultOf<T, E>.getOrElse(onFailure: (exception: E) -> V): V {
    return when(this) {
        is ResultOf.Success -> value
        is ResultOf.Failure -> onFailure(exception)
    }
}

fun <T, E : Exception> ResultOf<T, E>.getOrNull(): T? {
    return when(this) {
        is ResultOf.Success -> value
        is ResultOf.Failure -> null
    }
}

/**
 * Returns the receiver unchanged so calls chain.
 */
inline fun <T, E : Exception> ResultOf<T, E>.onSuccess(onSuccess: (T) -> Unit): ResultOf<T, E> {
    if (this is ResultOf.Success) onSuccess(value)
    return this
}

inline fun <T, E : Exception> ResultOf<T, E>.onFailure(onFailure: (E) -> Unit): ResultOf<T, E> {
    if (this is ResultOf.Failure) onFailure(exception)
    return this
}
