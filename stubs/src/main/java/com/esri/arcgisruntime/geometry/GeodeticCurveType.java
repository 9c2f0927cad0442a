// Stand-in for the map runtime's geometry.GeodeticCurveType: the line measured along the ellipsoid.
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType { GEODESIC }
