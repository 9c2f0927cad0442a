// Stand-in for the map runtime's mapping.view.AnimationCurve: how a viewpoint change is eased. The
// stand-in map view applies every viewpoint at once, so the curve is only accepted.
package com.esri.arcgisruntime.mapping.view;

public enum AnimationCurve { EASE_IN_OUT_SINE }
