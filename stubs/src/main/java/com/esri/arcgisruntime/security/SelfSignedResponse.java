// Stand-in for the map runtime's security.SelfSignedResponse: the answer to a server whose
// certificate is self-signed. The app only names the type; the stand-in servers have no certificates.
package com.esri.arcgisruntime.security;

public class SelfSignedResponse {
}
