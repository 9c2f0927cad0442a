// Stand-in for the map runtime's portal.PortalInfo: what a portal says about itself
// (sharing/rest/portals/self).
package com.esri.arcgisruntime.portal;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class PortalInfo {
  private final Map<String, Object> json;
  private final Map<String, Object> otherJson;
  private final HelperServices helperServices;

  PortalInfo(Map<String, Object> json) {
    this.json = json;
    Map<String, Object> other = new LinkedHashMap<>(json);
    other.keySet().removeAll(Arrays.asList("isPortal", "id", "name", "helperServices"));
    this.otherJson = Collections.unmodifiableMap(other);
    Object helpers = json.get("helperServices");
    this.helperServices = helpers instanceof Map ? new HelperServices((Map<?, ?>) helpers) : null;
  }

  public boolean isPortal() {
    return Boolean.TRUE.equals(json.get("isPortal"));
  }

  public String getOrganizationId() {
    return json.get("id") instanceof String ? (String) json.get("id") : null;
  }

  public String getOrganizationName() {
    return json.get("name") instanceof String ? (String) json.get("name") : null;
  }

  public HelperServices getHelperServices() {
    return helperServices;
  }

  /**
   * The keys of portals/self this class has no getter for, as parsed (numbers as Double). The
   * stand-in does not tell keys it does not know from keys it does not support: both maps are
   * these same keys.
   */
  public Map<String, Object> getUnknownJson() {
    return otherJson;
  }

  public Map<String, Object> getUnsupportedJson() {
    return otherJson;
  }
}
