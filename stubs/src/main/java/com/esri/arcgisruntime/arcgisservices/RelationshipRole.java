// Stand-in for the map runtime's arcgisservices.RelationshipRole: which end of a relationship a table is.
package com.esri.arcgisruntime.arcgisservices;

public enum RelationshipRole { ORIGIN, DESTINATION }
