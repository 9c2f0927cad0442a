// Stand-in for the map runtime's UnitSystem: the measurement system a user picks.
package com.esri.arcgisruntime;

public enum UnitSystem { IMPERIAL, METRIC }
