package com.esri.authentication

/**
 * An exception occurred during the sign-in process. See [VersionCheckFailed] for an example.
 */
sealed class SignInException : Exception() {
    /**
     * Thrown when a version check url failed.
     *
     * @param url The url of the failed version check
     * @param exception The exception raised by the version check
     */
    class VersionCheckFailed(val url: String, val exception: Exception): SignInException()
}
