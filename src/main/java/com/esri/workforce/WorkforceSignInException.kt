/*
 * A closed set of sign-in failures: InvalidEnterpriseURL carries its URL, and the other four cases
 * are singleton objects.
 */
package com.esri.workforce

sealed class WorkforceSignInException : Exception() {
    class InvalidEnterpriseURL(val url: String) : WorkforceSignInException()
    object InvalidPortalVersion : WorkforceSignInException()
    object InvalidScannedURL : WorkforceSignInException()
    object UnknownAuthenticationError : WorkforceSignInException()
    object UnlicensedUser : WorkforceSignInException()
}
