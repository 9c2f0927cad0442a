// Stand-in for the map runtime's data.ArcGISFeatureTable: a table of an ArcGIS feature service layer
// (or its local copy), with object ids, global ids, relationships, attachments and local-edit tracking.
//
// The rows live in memory here: attribute maps (object ids Long, GUIDs UUID, dates GregorianCalendar,
// small integers Short, integers Integer, doubles Double, singles Float, text String) and a shape in
// the table's spatial reference. A subclass fills the schema (readSchema) when it loads and keeps the
// rows where it likes through two hooks: beforeRead() brings the rows up to date before each use and
// afterWrite() saves them after each edit.
//
// Hooks for sync (package level): featureEdits and attachmentEdits log the local edits since the last
// sync (object id or attachment id -> ADD / UPDATE / DELETE; an add later deleted leaves no entry, an
// add later updated stays an ADD); hasLocalEdits(), clearLocalEdits(); putRow(...) and rows.remove(id)
// take in rows from the server without logging them; rowFromJson / rowToJson convert a row to and from
// a feature of a query answer ({"attributes": {...}, "geometry": {...}}).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.ArcGISFeatureServiceLayerInfo;
import com.esri.arcgisruntime.arcgisservices.EditFieldsInfo;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public abstract class ArcGISFeatureTable extends FeatureTable {

  static final class Row {
    final Map<String, Object> attributes;
    Geometry geometry;

    Row(Map<String, Object> attributes, Geometry geometry) {
      this.attributes = attributes;
      this.geometry = geometry;
    }
  }

  static final class StoredAttachment {
    final long id;
    String name;
    String contentType;
    byte[] data;

    StoredAttachment(long id, String name, String contentType, byte[] data) {
      this.id = id;
      this.name = name;
      this.contentType = contentType;
      this.data = data;
    }
  }

  /** The rows by object id, in the order they came. */
  final Map<Long, Row> rows = new LinkedHashMap<>();
  /** Local edits of features since the last sync, by object id. */
  final Map<Long, EditResult.EditOperation> featureEdits = new LinkedHashMap<>();
  /** Local edits of attachments since the last sync, by attachment id. */
  final Map<Long, EditResult.EditOperation> attachmentEdits = new LinkedHashMap<>();
  /** Attachments kept in memory, by the object id of their feature. */
  final Map<Long, List<StoredAttachment>> storedAttachments = new LinkedHashMap<>();

  ArcGISFeatureServiceLayerInfo layerInfo;
  String objectIdField = "";
  String globalIdField = "";
  Envelope infoExtent;

  ArcGISFeatureTable() {
  }

  public String getObjectIdField() {
    return objectIdField;
  }

  public String getGlobalIdField() {
    return globalIdField;
  }

  /** Null until loaded. */
  public ArcGISFeatureServiceLayerInfo getLayerInfo() {
    return layerInfo;
  }

  @Override
  public synchronized Envelope getExtent() {
    if (getLoadStatus() != LoadStatus.LOADED || !hasGeometry) {
      return null;
    }
    return infoExtent != null ? infoExtent : extentOf(new ArrayList<>(rows.values()));
  }

  // ---- hooks for the subclasses

  /** Brings the rows up to date with where they are kept. */
  void beforeRead() throws Exception {
  }

  /** Saves the rows, attachments and edit log after an edit. */
  void afterWrite() throws Exception {
  }

  /** The table of the same service with that service layer id. */
  ArcGISFeatureTable relatedTable(long serviceLayerId) throws Exception {
    throw error("No related table " + serviceLayerId + " can be reached from " + tableName + ".", null);
  }

  /** A where clause every query of this table is limited to (null: none). */
  String definitionExpression() {
    return null;
  }

  /** Reads the schema from a service layer's JSON: name, fields, objectIdField, globalIdField, geometryType, extent, relationships, editFieldsInfo. */
  @SuppressWarnings("unchecked")
  void readSchema(Map<String, Object> json) {
    tableName = json.get("name") instanceof String ? (String) json.get("name") : "";
    fields.clear();
    if (json.get("fields") instanceof List) {
      for (Object field : (List<Object>) json.get("fields")) {
        fields.add(Field.fromJson((Map<String, Object>) field));
      }
    }
    objectIdField = json.get("objectIdField") instanceof String ? (String) json.get("objectIdField") : "";
    for (Field field : fields) {
      if (objectIdField.isEmpty() && field.getFieldType() == Field.Type.OID) {
        objectIdField = field.getName();
      }
    }
    globalIdField = json.get("globalIdField") instanceof String ? (String) json.get("globalIdField") : "";
    layerInfo = new ArcGISFeatureServiceLayerInfo(json);
    Object geometryType = json.get("geometryType");
    hasGeometry = geometryType instanceof String && !((String) geometryType).isEmpty();
    Map<String, Object> extent = json.get("extent") instanceof Map ? (Map<String, Object>) json.get("extent") : null;
    Object sr = extent != null && extent.get("spatialReference") != null ? extent.get("spatialReference") : json.get("spatialReference");
    spatialReference = hasGeometry ? spatialReferenceOf(sr) : null;
    infoExtent = extent != null && extent.get("xmin") instanceof Number
        ? new Envelope(((Number) extent.get("xmin")).doubleValue(), ((Number) extent.get("ymin")).doubleValue(),
            ((Number) extent.get("xmax")).doubleValue(), ((Number) extent.get("ymax")).doubleValue(), spatialReference)
        : null;
  }

  @SuppressWarnings("unchecked")
  static SpatialReference spatialReferenceOf(Object json) {
    if (!(json instanceof Map)) {
      return null;
    }
    Map<String, Object> map = (Map<String, Object>) json;
    Object wkid = map.get("latestWkid") instanceof Number ? map.get("latestWkid") : map.get("wkid");
    return wkid instanceof Number ? SpatialReference.create(((Number) wkid).intValue()) : null;
  }

  // ---- hooks for sync

  synchronized boolean hasLocalEdits() {
    return !featureEdits.isEmpty() || !attachmentEdits.isEmpty();
  }

  synchronized void clearLocalEdits() {
    featureEdits.clear();
    attachmentEdits.clear();
  }

  /** Takes in a row (from the server) as it is, without logging an edit; values are fitted to the fields. */
  synchronized Row putRow(Map<String, Object> attributes, Geometry geometry) {
    Map<String, Object> fitted = fitted(attributes);
    Object id = fitted.get(objectIdField);
    if (!(id instanceof Long)) {
      throw error("A row without an object id (" + objectIdField + ").", null);
    }
    Row row = new Row(fitted, geometry);
    rows.put((Long) id, row);
    return row;
  }

  /** A feature of a query answer as a row; a shape without a reference takes the given one. */
  @SuppressWarnings("unchecked")
  Row rowFromJson(Map<String, Object> feature, SpatialReference shapeReference) {
    Map<String, Object> attributes = new LinkedHashMap<>();
    if (feature.get("attributes") instanceof Map) {
      for (Map.Entry<String, Object> entry : ((Map<String, Object>) feature.get("attributes")).entrySet()) {
        Field field = getField(entry.getKey());
        Object value = entry.getValue();
        if (field == null) {
          continue; // not a field of the layer (e.g. a statistic the server adds)
        }
        if (value != null) {
          if (field.getFieldType() == Field.Type.DATE && value instanceof Number) {
            GregorianCalendar date = new GregorianCalendar();
            date.setTimeInMillis(((Number) value).longValue());
            value = date;
          } else if ((field.getFieldType() == Field.Type.GUID || field.getFieldType() == Field.Type.GLOBALID)
              && value instanceof String) {
            value = uuid((String) value);
          }
        }
        attributes.put(field.getName(), value);
      }
    }
    Geometry geometry = null;
    if (feature.get("geometry") instanceof Map) {
      Map<String, Object> shape = new LinkedHashMap<>((Map<String, Object>) feature.get("geometry"));
      if (shape.get("spatialReference") == null && shapeReference != null) {
        shape.put("spatialReference", Collections.singletonMap("wkid", shapeReference.getWkid()));
      }
      geometry = Geometry.fromJson(new Gson().toJson(shape));
    }
    return new Row(fitted(attributes), geometry);
  }

  /** A row as a feature of a query answer: dates as epoch milliseconds, GUIDs as "{...}". */
  static JsonObject rowToJson(Row row) {
    JsonObject attributes = new JsonObject();
    for (Map.Entry<String, Object> entry : row.attributes.entrySet()) {
      Object value = entry.getValue();
      JsonElement json;
      if (value == null) {
        json = JsonNull.INSTANCE;
      } else if (value instanceof Calendar) {
        json = new JsonPrimitive(((Calendar) value).getTimeInMillis());
      } else if (value instanceof UUID) {
        json = new JsonPrimitive("{" + value.toString().toUpperCase(Locale.ROOT) + "}");
      } else if (value instanceof Number) {
        json = new JsonPrimitive((Number) value);
      } else {
        json = new JsonPrimitive(String.valueOf(value));
      }
      attributes.add(entry.getKey(), json);
    }
    JsonObject feature = new JsonObject();
    feature.add("attributes", attributes);
    if (row.geometry != null) {
      feature.add("geometry", JsonParser.parseString(row.geometry.toJson()));
    }
    return feature;
  }

  // ---- queries

  /** Loads the table if need be; throws its load error when it cannot load. */
  synchronized void ensureLoaded() {
    loadAsync();
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw getLoadError() != null ? getLoadError() : error("The table " + tableName + " is not loaded.", null);
    }
  }

  @Override
  public ListenableFuture<FeatureQueryResult> queryFeaturesAsync(QueryParameters parameters) {
    // The query runs on the calling thread, and the future comes back already done, unlike the
    // runtime, which completes it later; every other Async method of this table works the same
    // way, edits included.
    return StandInFuture.run(() -> {
      synchronized (this) {
        List<Feature> features = new ArrayList<>();
        for (Row row : select(parameters)) {
          features.add(new ArcGISFeature(this, row.attributes, parameters.isReturnGeometry() ? row.geometry : null));
        }
        return new FeatureQueryResult(features);
      }
    });
  }

  @Override
  public ListenableFuture<Long> queryFeatureCountAsync(QueryParameters parameters) {
    return StandInFuture.run(() -> {
      synchronized (this) {
        return (long) select(parameters).size();
      }
    });
  }

  @Override
  public ListenableFuture<Envelope> queryExtentAsync(QueryParameters parameters) {
    return StandInFuture.run(() -> {
      synchronized (this) {
        return extentOf(select(parameters));
      }
    });
  }

  /** Features locally updated (not added) since the last sync. */
  public ListenableFuture<FeatureQueryResult> getUpdatedFeaturesAsync() {
    return StandInFuture.run(() -> {
      synchronized (this) {
        ensureLoaded();
        beforeRead();
        List<Feature> features = new ArrayList<>();
        for (Map.Entry<Long, EditResult.EditOperation> edit : featureEdits.entrySet()) {
          Row row = rows.get(edit.getKey());
          if (edit.getValue() == EditResult.EditOperation.UPDATE && row != null) {
            features.add(new ArcGISFeature(this, row.attributes, row.geometry));
          }
        }
        return new FeatureQueryResult(features);
      }
    });
  }

  public ListenableFuture<Long> getUpdatedFeaturesCountAsync() {
    return StandInFuture.run(() -> {
      synchronized (this) {
        ensureLoaded();
        return featureEdits.values().stream().filter(op -> op == EditResult.EditOperation.UPDATE).count();
      }
    });
  }

  /** For each relationship asked for (all of the table's when the parameters name none), the related features. */
  public ListenableFuture<List<RelatedFeatureQueryResult>> queryRelatedFeaturesAsync(ArcGISFeature feature,
      RelatedQueryParameters parameters) {
    return StandInFuture.run(() -> {
      ensureLoaded();
      if (feature.getFeatureTable() != this) {
        throw error("The feature is not of this table.", null);
      }
      List<RelationshipInfo> relationships = parameters.getRelationshipInfo() != null
          ? Collections.singletonList(parameters.getRelationshipInfo()) : layerInfo.getRelationshipInfos();
      List<RelatedFeatureQueryResult> results = new ArrayList<>();
      for (RelationshipInfo relationship : relationships) {
        ArcGISFeatureTable other = relatedTable(relationship.getRelatedTableId());
        other.ensureLoaded();
        RelationshipInfo otherEnd = null;
        for (RelationshipInfo candidate : other.layerInfo.getRelationshipInfos()) {
          if (candidate.getId() == relationship.getId()) {
            otherEnd = candidate;
          }
        }
        Field key = relationship.getKeyField() == null ? null : getField(relationship.getKeyField());
        Field otherKey = otherEnd == null || otherEnd.getKeyField() == null ? null : other.getField(otherEnd.getKeyField());
        if (key == null || otherKey == null) {
          throw error("The relationship " + relationship.getName() + " has no key field at both ends.", null);
        }
        Object value = feature.getAttributes().get(key.getName());
        List<Feature> related = new ArrayList<>();
        synchronized (other) {
          other.beforeRead();
          for (Row row : other.rows.values()) {
            Integer c = WhereClause.compare(row.attributes.get(otherKey.getName()), value);
            if (c != null && c == 0) {
              related.add(new ArcGISFeature(other, row.attributes, row.geometry));
            }
          }
        }
        results.add(new RelatedFeatureQueryResult(related, relationship, feature, other));
      }
      return results;
    });
  }

  /** The rows the parameters select, in their order. */
  private List<Row> select(QueryParameters parameters) throws Exception {
    ensureLoaded();
    beforeRead();
    List<String> names = new ArrayList<>();
    for (Field field : fields) {
      names.add(field.getName());
    }
    WhereClause.Condition where = WhereClause.parse(parameters.getWhereClause(), names);
    WhereClause.Condition limit = WhereClause.parse(definitionExpression(), names);
    Geometry area = parameters.getGeometry();
    if (area != null && area.getSpatialReference() != null && spatialReference != null
        && !area.getSpatialReference().equals(spatialReference)) {
      area = GeometryEngine.project(area, spatialReference);
    }
    List<Row> selected = new ArrayList<>();
    for (Row row : rows.values()) {
      if (Boolean.TRUE.equals(where.test(row.attributes)) && Boolean.TRUE.equals(limit.test(row.attributes))
          && (area == null || meets(row.geometry, area, parameters.getSpatialRelationship()))) {
        selected.add(row);
      }
    }
    Comparator<Row> order = null;
    for (QueryParameters.OrderBy orderBy : parameters.getOrderByFields()) {
      Field field = getField(orderBy.getFieldName());
      if (field == null) {
        throw error("No field named " + orderBy.getFieldName() + " to order by.", null);
      }
      Comparator<Row> key = (a, b) -> WhereClause.order(a.attributes.get(field.getName()), b.attributes.get(field.getName()));
      if (orderBy.getSortOrder() == QueryParameters.SortOrder.DESCENDING) {
        key = key.reversed();
      }
      order = order == null ? key : order.thenComparing(key);
    }
    if (order != null) {
      selected.sort(order);
    }
    return selected;
  }

  private static boolean meets(Geometry shape, Geometry area, QueryParameters.SpatialRelationship relationship) {
    if (shape == null || shape.isEmpty() || area.isEmpty()) {
      return false;
    }
    if (relationship == QueryParameters.SpatialRelationship.ENVELOPE_INTERSECTS) {
      Envelope a = shape.getExtent();
      Envelope b = area.getExtent();
      return a.getXMin() <= b.getXMax() && b.getXMin() <= a.getXMax()
          && a.getYMin() <= b.getYMax() && b.getYMin() <= a.getYMax();
    }
    return GeometryEngine.intersects(shape, area);
  }

  private Envelope extentOf(List<Row> selected) {
    List<Geometry> shapes = new ArrayList<>();
    for (Row row : selected) {
      if (row.geometry != null && !row.geometry.isEmpty()) {
        shapes.add(row.geometry);
      }
    }
    return shapes.isEmpty() ? new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, spatialReference)
        : GeometryEngine.combineExtents(shapes);
  }

  // ---- edits

  @Override
  public synchronized ArcGISFeature createFeature(Map<String, Object> attributes, Geometry geometry) {
    ensureLoaded();
    return new ArcGISFeature(this, fitted(attributes == null ? Collections.emptyMap() : attributes), geometry);
  }

  @Override
  public ListenableFuture<Void> addFeatureAsync(Feature feature) {
    return StandInFuture.run(() -> {
      synchronized (this) {
        ensureLoaded();
        beforeRead();
        Map<String, Object> attributes = fitted(own(feature).getAttributes());
        long id = 1;
        for (Long existing : rows.keySet()) {
          id = Math.max(id, existing + 1);
        }
        attributes.put(objectIdField, id);
        if (!globalIdField.isEmpty() && attributes.get(globalIdField) == null) {
          attributes.put(globalIdField, UUID.randomUUID());
        }
        track(attributes, true);
        rows.put(id, new Row(attributes, shapeFor(feature)));
        feature.getAttributes().putAll(attributes);
        featureEdits.put(id, EditResult.EditOperation.ADD);
        afterWrite();
        return null;
      }
    });
  }

  @Override
  public ListenableFuture<Void> updateFeatureAsync(Feature feature) {
    return StandInFuture.run(() -> {
      synchronized (this) {
        ensureLoaded();
        beforeRead();
        long id = objectIdOf(own(feature));
        Row row = rows.get(id);
        if (row == null) {
          throw error("No feature with object id " + id + " in " + tableName + ".", null);
        }
        Map<String, Object> attributes = fitted(feature.getAttributes());
        attributes.put(objectIdField, id);
        if (!globalIdField.isEmpty()) {
          attributes.put(globalIdField, row.attributes.get(globalIdField));
        }
        track(attributes, false);
        row.attributes.putAll(attributes);
        row.geometry = shapeFor(feature);
        feature.getAttributes().putAll(attributes);
        featureEdits.putIfAbsent(id, EditResult.EditOperation.UPDATE);
        afterWrite();
        return null;
      }
    });
  }

  @Override
  public ListenableFuture<Void> deleteFeatureAsync(Feature feature) {
    return StandInFuture.run(() -> {
      synchronized (this) {
        ensureLoaded();
        beforeRead();
        long id = objectIdOf(own(feature));
        if (rows.remove(id) == null) {
          throw error("No feature with object id " + id + " in " + tableName + ".", null);
        }
        List<StoredAttachment> attachments = storedAttachments.remove(id);
        if (attachments != null) {
          for (StoredAttachment attachment : attachments) {
            logRemoval(attachmentEdits, attachment.id);
          }
        }
        logRemoval(featureEdits, id);
        afterWrite();
        return null;
      }
    });
  }

  private static void logRemoval(Map<Long, EditResult.EditOperation> log, long id) {
    if (log.get(id) == EditResult.EditOperation.ADD) {
      log.remove(id);
    } else {
      log.put(id, EditResult.EditOperation.DELETE);
    }
  }

  private Feature own(Feature feature) {
    if (feature == null || feature.getFeatureTable() != this) {
      throw error("The feature is not of the table " + tableName + ".", null);
    }
    return feature;
  }

  private long objectIdOf(Feature feature) {
    Object id = feature.getAttributes().get(objectIdField);
    if (!(id instanceof Number)) {
      throw error("The feature has no object id; add it first.", null);
    }
    return ((Number) id).longValue();
  }

  /** The feature's shape in the table's reference (none for a table without shapes). */
  private Geometry shapeFor(Feature feature) {
    Geometry shape = feature.getGeometry();
    if (!hasGeometry || shape == null) {
      return null;
    }
    if (shape.getSpatialReference() != null && spatialReference != null
        && !shape.getSpatialReference().equals(spatialReference)) {
      return GeometryEngine.project(shape, spatialReference);
    }
    return shape;
  }

  /** Sets the editor-tracking dates of the layer, if it keeps them. */
  private void track(Map<String, Object> attributes, boolean created) {
    EditFieldsInfo info = layerInfo == null ? null : layerInfo.getEditFieldsInfo();
    if (info == null) {
      return;
    }
    GregorianCalendar now = new GregorianCalendar();
    Field editDate = info.getEditDateField() == null ? null : getField(info.getEditDateField());
    if (editDate != null) {
      attributes.put(editDate.getName(), now);
    }
    Field creationDate = info.getCreationDateField() == null ? null : getField(info.getCreationDateField());
    if (created && creationDate != null) {
      attributes.put(creationDate.getName(), now.clone());
    }
  }

  /** Every field of the table with the given values fitted to the field types; an unknown name fails. */
  private Map<String, Object> fitted(Map<String, Object> attributes) {
    Map<String, Object> result = new LinkedHashMap<>();
    for (Field field : fields) {
      result.put(field.getName(), null);
    }
    for (Map.Entry<String, Object> entry : attributes.entrySet()) {
      Field field = getField(entry.getKey());
      if (field == null) {
        throw error("No field named " + entry.getKey() + " in " + tableName + ".", null);
      }
      result.put(field.getName(), fit(field, entry.getValue()));
    }
    return result;
  }

  private static Object fit(Field field, Object value) {
    if (value == null) {
      return null;
    }
    switch (field.getFieldType()) {
      case OID:
        if (value instanceof Number) {
          return ((Number) value).longValue();
        }
        break;
      case SHORT:
        if (value instanceof Number) {
          return ((Number) value).shortValue();
        }
        break;
      case INTEGER:
        if (value instanceof Number) {
          return ((Number) value).intValue();
        }
        break;
      case DOUBLE:
        if (value instanceof Number) {
          return ((Number) value).doubleValue();
        }
        break;
      case FLOAT:
        if (value instanceof Number) {
          return ((Number) value).floatValue();
        }
        break;
      case DATE:
        if (value instanceof Calendar || value instanceof Date) {
          GregorianCalendar date = new GregorianCalendar();
          date.setTimeInMillis(value instanceof Date ? ((Date) value).getTime() : ((Calendar) value).getTimeInMillis());
          return date;
        }
        break;
      case GUID:
      case GLOBALID:
        if (value instanceof UUID) {
          return value;
        }
        if (value instanceof String) {
          return uuid((String) value);
        }
        break;
      case TEXT:
        if (value instanceof CharSequence) {
          String text = value.toString();
          if (field.getLength() > 0 && text.length() > field.getLength()) {
            throw error("The text for " + field.getName() + " is longer than " + field.getLength() + " characters.", null);
          }
          return text;
        }
        break;
      default:
        return value;
    }
    throw error("The value " + value + " does not fit the " + field.getFieldType() + " field " + field.getName() + ".", null);
  }

  private static UUID uuid(String text) {
    String bare = text.startsWith("{") && text.endsWith("}") ? text.substring(1, text.length() - 1) : text;
    try {
      return UUID.fromString(bare);
    } catch (IllegalArgumentException e) {
      throw error("Not a GUID: " + text, e);
    }
  }

  // ---- attachments (kept in memory here; tables that keep them elsewhere override these)

  synchronized List<Attachment> attachments(long featureId) throws Exception {
    requireRow(featureId);
    List<Attachment> result = new ArrayList<>();
    for (StoredAttachment stored : storedAttachments.getOrDefault(featureId, Collections.emptyList())) {
      result.add(new Attachment(this, featureId, stored.id, stored.name, stored.contentType, stored.data.length));
    }
    return result;
  }

  synchronized Attachment addAttachment(long featureId, byte[] data, String contentType, String name) throws Exception {
    requireRow(featureId);
    long id = 1;
    for (List<StoredAttachment> list : storedAttachments.values()) {
      for (StoredAttachment stored : list) {
        id = Math.max(id, stored.id + 1);
      }
    }
    storedAttachments.computeIfAbsent(featureId, k -> new ArrayList<>())
        .add(new StoredAttachment(id, name, contentType, data.clone()));
    attachmentEdits.put(id, EditResult.EditOperation.ADD);
    afterWrite();
    return new Attachment(this, featureId, id, name, contentType, data.length);
  }

  synchronized void deleteAttachment(long featureId, long attachmentId) throws Exception {
    StoredAttachment stored = stored(featureId, attachmentId);
    storedAttachments.get(featureId).remove(stored);
    logRemoval(attachmentEdits, attachmentId);
    afterWrite();
  }

  synchronized void updateAttachment(long featureId, long attachmentId, byte[] data, String contentType, String name)
      throws Exception {
    StoredAttachment stored = stored(featureId, attachmentId);
    stored.data = data.clone();
    stored.contentType = contentType;
    stored.name = name;
    attachmentEdits.putIfAbsent(attachmentId, EditResult.EditOperation.UPDATE);
    afterWrite();
  }

  synchronized byte[] attachmentData(long featureId, long attachmentId) throws Exception {
    return stored(featureId, attachmentId).data.clone();
  }

  private StoredAttachment stored(long featureId, long attachmentId) throws Exception {
    requireRow(featureId);
    for (StoredAttachment stored : storedAttachments.getOrDefault(featureId, Collections.emptyList())) {
      if (stored.id == attachmentId) {
        return stored;
      }
    }
    throw error("No attachment " + attachmentId + " of feature " + featureId + ".", null);
  }

  void requireRow(long featureId) throws Exception {
    ensureLoaded();
    beforeRead();
    if (!rows.containsKey(featureId)) {
      throw error("No feature with object id " + featureId + " in " + tableName + ".", null);
    }
  }

  static ArcGISRuntimeException error(String detail, Throwable cause) {
    return new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
        detail, cause);
  }
}
