/*
 * A marker interface with no members, so implementers need no behavior.
 */
package com.esri.authentication

interface Capability
