// Stand-in for the map runtime's portal.HelperServices: the utility services a portal names
// ("helperServices" in portals/self).
package com.esri.arcgisruntime.portal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HelperServices {
  private final List<HelperService> geocodeServices = new ArrayList<>();

  /** json: the "helperServices" object; its "geocode" array lists the geocode services. */
  HelperServices(Map<?, ?> json) {
    Object geocode = json.get("geocode");
    if (geocode instanceof List) {
      for (Object service : (List<?>) geocode) {
        if (service instanceof Map && ((Map<?, ?>) service).get("url") instanceof String) {
          geocodeServices.add(new HelperService((String) ((Map<?, ?>) service).get("url")));
        }
      }
    }
  }

  public List<HelperService> getGeocodeServices() {
    return Collections.unmodifiableList(geocodeServices);
  }
}
