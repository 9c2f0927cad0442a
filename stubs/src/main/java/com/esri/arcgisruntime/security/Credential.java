// Stand-in for the map runtime's security.Credential: what a handler answers a sign-in challenge with.
package com.esri.arcgisruntime.security;

public abstract class Credential {
}
