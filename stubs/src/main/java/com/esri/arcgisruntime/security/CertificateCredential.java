// Stand-in for the map runtime's security.CertificateCredential: a client certificate as a credential.
// The app only names the type; the stand-in servers ask for no certificates.
package com.esri.arcgisruntime.security;

public class CertificateCredential extends Credential {
}
