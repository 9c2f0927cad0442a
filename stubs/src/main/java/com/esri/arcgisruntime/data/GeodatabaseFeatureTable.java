// Stand-in for the map runtime's data.GeodatabaseFeatureTable: a layer or table of an on-device
// geodatabase (a replica of a feature service layer). Its rows, attachments and local-edit log live in
// the geodatabase file (see Geodatabase); every edit saves the file.
package com.esri.arcgisruntime.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GeodatabaseFeatureTable extends ArcGISFeatureTable {

  private final Geodatabase geodatabase;
  private final long serviceLayerId;
  /** The layer's part of the file, read when the table loads. */
  private final Map<String, Object> stored;
  /** Where each attachment that came from the service is kept there: local id -> {feature id, attachment id}. */
  final Map<Long, long[]> serverAttachments = new LinkedHashMap<>();
  /** The layer's part of the file as this table last saved it (see Geodatabase.save). */
  volatile JsonObject saved;

  GeodatabaseFeatureTable(Geodatabase geodatabase, long serviceLayerId, Map<String, Object> stored) {
    this.geodatabase = geodatabase;
    this.serviceLayerId = serviceLayerId;
    this.stored = stored;
  }

  public Geodatabase getGeodatabase() {
    return geodatabase;
  }

  /** The id of the service layer this table is a replica of. */
  public long getServiceLayerId() {
    return serviceLayerId;
  }

  /**
   * Reads the rows, attachments and edit log from the layer's part of the JSON file held by the
   * Geodatabase, where the runtime reads a mobile geodatabase, which is an SQLite file.
   */
  @Override
  @SuppressWarnings("unchecked")
  protected void onLoad() throws Exception {
    readSchema((Map<String, Object>) stored.get("info"));
    rows.clear();
    for (Object feature : list(stored.get("features"))) {
      Row row = rowFromJson((Map<String, Object>) feature, spatialReference);
      putRow(row.attributes, row.geometry);
    }
    storedAttachments.clear();
    for (Object item : list(stored.get("attachments"))) {
      Map<String, Object> attachment = (Map<String, Object>) item;
      storedAttachments.computeIfAbsent(number(attachment.get("featureId")), k -> new ArrayList<>())
          .add(new StoredAttachment(number(attachment.get("id")), (String) attachment.get("name"),
              (String) attachment.get("contentType"), Base64.getDecoder().decode((String) attachment.get("data"))));
    }
    readLog(stored.get("featureEdits"), featureEdits);
    readLog(stored.get("attachmentEdits"), attachmentEdits);
    serverAttachments.clear();
    if (stored.get("serverAttachments") instanceof Map) {
      for (Map.Entry<String, Object> entry : ((Map<String, Object>) stored.get("serverAttachments")).entrySet()) {
        List<Object> place = (List<Object>) entry.getValue();
        serverAttachments.put(Long.parseLong(entry.getKey()), new long[] {number(place.get(0)), number(place.get(1))});
      }
    }
  }

  @Override
  void beforeRead() {
    if (geodatabase.isClosed()) {
      throw error("The geodatabase " + geodatabase.getPath() + " is closed.", null);
    }
  }

  @Override
  void afterWrite() throws Exception {
    beforeRead();
    geodatabase.save(this);
  }

  @Override
  ArcGISFeatureTable relatedTable(long serviceLayerId) throws Exception {
    GeodatabaseFeatureTable table = geodatabase.getGeodatabaseFeatureTableByServiceLayerId(serviceLayerId);
    if (table == null) {
      return super.relatedTable(serviceLayerId);
    }
    return table;
  }

  /** As the base table does, but ids of attachments deleted here and not yet on the service stay taken. */
  @Override
  synchronized Attachment addAttachment(long featureId, byte[] data, String contentType, String name) throws Exception {
    requireRow(featureId);
    long id = nextAttachmentId();
    storedAttachments.computeIfAbsent(featureId, k -> new ArrayList<>())
        .add(new StoredAttachment(id, name, contentType, data.clone()));
    attachmentEdits.put(id, EditResult.EditOperation.ADD);
    afterWrite();
    return new Attachment(this, featureId, id, name, contentType, data.length);
  }

  synchronized long nextAttachmentId() {
    long id = 1;
    for (List<StoredAttachment> list : storedAttachments.values()) {
      for (StoredAttachment stored : list) {
        id = Math.max(id, stored.id + 1);
      }
    }
    for (Long taken : serverAttachments.keySet()) {
      id = Math.max(id, taken + 1);
    }
    return id;
  }

  /** Gives a row (with its attachments and log entries) another object id; one holding that id moves aside first. */
  synchronized void rekey(long from, long to) {
    if (from == to) {
      return;
    }
    if (rows.containsKey(to)) {
      long free = to;
      for (Long id : rows.keySet()) {
        free = Math.max(free, id);
      }
      rekey(to, free + 1);
    }
    Row row = rows.remove(from);
    row.attributes.put(objectIdField, to);
    rows.put(to, row);
    EditResult.EditOperation edit = featureEdits.remove(from);
    if (edit != null) {
      featureEdits.put(to, edit);
    }
    List<StoredAttachment> attachments = storedAttachments.remove(from);
    if (attachments != null) {
      storedAttachments.put(to, attachments);
    }
  }

  /** The layer's part of the file. */
  synchronized JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("id", serviceLayerId);
    json.add("info", JsonParser.parseString(GSON.toJson(stored.get("info"))));
    JsonArray features = new JsonArray();
    for (Row row : rows.values()) {
      features.add(rowToJson(row));
    }
    json.add("features", features);
    JsonArray attachments = new JsonArray();
    for (Map.Entry<Long, List<StoredAttachment>> entry : storedAttachments.entrySet()) {
      for (StoredAttachment attachment : entry.getValue()) {
        JsonObject item = new JsonObject();
        item.addProperty("featureId", entry.getKey());
        item.addProperty("id", attachment.id);
        item.addProperty("name", attachment.name);
        item.addProperty("contentType", attachment.contentType);
        item.addProperty("data", Base64.getEncoder().encodeToString(attachment.data));
        attachments.add(item);
      }
    }
    json.add("attachments", attachments);
    json.add("featureEdits", logJson(featureEdits));
    json.add("attachmentEdits", logJson(attachmentEdits));
    JsonObject places = new JsonObject();
    for (Map.Entry<Long, long[]> entry : serverAttachments.entrySet()) {
      JsonArray place = new JsonArray();
      place.add(entry.getValue()[0]);
      place.add(entry.getValue()[1]);
      places.add(String.valueOf(entry.getKey()), place);
    }
    json.add("serverAttachments", places);
    return json;
  }

  private static final com.google.gson.Gson GSON = new com.google.gson.GsonBuilder().serializeNulls().create();

  private static JsonObject logJson(Map<Long, EditResult.EditOperation> log) {
    JsonObject json = new JsonObject();
    for (Map.Entry<Long, EditResult.EditOperation> entry : log.entrySet()) {
      json.addProperty(String.valueOf(entry.getKey()), entry.getValue().name());
    }
    return json;
  }

  @SuppressWarnings("unchecked")
  private static void readLog(Object json, Map<Long, EditResult.EditOperation> log) {
    log.clear();
    if (json instanceof Map) {
      for (Map.Entry<String, Object> entry : ((Map<String, Object>) json).entrySet()) {
        log.put(Long.parseLong(entry.getKey()), EditResult.EditOperation.valueOf(String.valueOf(entry.getValue())));
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static List<Object> list(Object json) {
    return json instanceof List ? (List<Object>) json : new ArrayList<>();
  }

  private static long number(Object json) {
    return ((Number) json).longValue();
  }
}
