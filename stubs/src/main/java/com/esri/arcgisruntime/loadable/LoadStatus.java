// Stand-in for the map runtime's loadable.LoadStatus: where a loadable object is in its loading.
package com.esri.arcgisruntime.loadable;

public enum LoadStatus { LOADED, LOADING, FAILED_TO_LOAD, NOT_LOADED }
