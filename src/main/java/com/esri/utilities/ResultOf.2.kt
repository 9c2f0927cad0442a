package com.esri.utilities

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
