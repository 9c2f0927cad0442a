// Stand-in for the map runtime's arcgisservices.RelationshipInfo: one relationship of a service layer
// to another layer or table of the same service.
package com.esri.arcgisruntime.arcgisservices;

import java.util.Map;

public final class RelationshipInfo {
  private final long id;
  private final String name;
  private final long relatedTableId;
  private final RelationshipRole role;
  private final String keyField;

  /** From an entry of the layer JSON's "relationships": id, name, relatedTableId, role, keyField. */
  RelationshipInfo(Map<String, Object> json) {
    id = ((Number) json.getOrDefault("id", 0)).longValue();
    name = (String) json.get("name");
    relatedTableId = ((Number) json.getOrDefault("relatedTableId", -1)).longValue();
    role = "esriRelRoleDestination".equals(json.get("role")) ? RelationshipRole.DESTINATION : RelationshipRole.ORIGIN;
    keyField = (String) json.get("keyField");
  }

  /** The same at both ends of the relationship. */
  public long getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  /** The service layer id of the table at the other end. */
  public long getRelatedTableId() {
    return relatedTableId;
  }

  public RelationshipRole getRole() {
    return role;
  }

  /** The field of this end that matches the other end's key field. */
  public String getKeyField() {
    return keyField;
  }
}
