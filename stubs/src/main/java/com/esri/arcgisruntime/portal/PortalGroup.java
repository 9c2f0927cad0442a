// Stand-in for the map runtime's portal.PortalGroup: a group a portal user belongs to.
package com.esri.arcgisruntime.portal;

public final class PortalGroup {
  private final String groupId;

  PortalGroup(String groupId) {
    this.groupId = groupId;
  }

  public String getGroupId() {
    return groupId;
  }
}
