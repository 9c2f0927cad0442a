// Stand-in for the map runtime's data.Geodatabase: an on-device replica of a feature service, opened by
// the path of its file.
//
// The file is plain JSON (UTF-8):
//   {"serviceUrl": "https://host/.../FeatureServer", "syncId": "<uuid of the replica>",
//    "layers": [{"id": <service layer id>,
//                "info": {the service layer's JSON: name, fields, objectIdField, globalIdField, ...},
//                "features": [{"attributes": {...}, "geometry": {...}}],   (as a query answers them)
//                "attachments": [{"featureId", "id", "name", "contentType", "data": base64}],
//                "featureEdits": {"<objectId>": "ADD" | "UPDATE" | "DELETE"},  (local edits since the last sync)
//                "attachmentEdits": {"<attachmentId>": "ADD" | "UPDATE" | "DELETE"},
//                "serverAttachments": {"<attachmentId>": [<objectId>, <attachment id on the service>]}}]}
// It is written by generating a replica (tasks.geodatabase.GeodatabaseSyncTask) and saved again after
// every edit and sync.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Geodatabase extends StandInLoadable {

  private final String path;
  private final List<GeodatabaseFeatureTable> tables = new ArrayList<>();
  private String serviceUrl;
  private UUID syncId;
  private volatile boolean closed;

  public Geodatabase(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void onLoad() throws Exception {
    File file = new File(path);
    if (closed || !file.isFile()) {
      throw new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
          (closed ? "The geodatabase is closed: " : "No geodatabase file at ") + path, null);
    }
    Map<String, Object> json = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
        LinkedHashMap.class);
    List<GeodatabaseFeatureTable> read = new ArrayList<>();
    for (Object layer : (List<Object>) json.get("layers")) {
      Map<String, Object> stored = (Map<String, Object>) layer;
      GeodatabaseFeatureTable table = new GeodatabaseFeatureTable(this, ((Number) stored.get("id")).longValue(), stored);
      table.loadAsync();
      if (table.getLoadError() != null) {
        throw table.getLoadError();
      }
      table.saved = table.toJson();
      read.add(table);
    }
    synchronized (this) {
      serviceUrl = (String) json.get("serviceUrl");
      syncId = UUID.fromString((String) json.get("syncId"));
      tables.clear();
      tables.addAll(read);
    }
  }

  /** The URL of the feature service this is a replica of; null until loaded. */
  public String getServiceUrl() {
    return serviceUrl;
  }

  /** The id the service knows this replica by; null until loaded. */
  public UUID getSyncId() {
    return syncId;
  }

  /** The tables, in the order of the file; empty until loaded. */
  public synchronized List<GeodatabaseFeatureTable> getGeodatabaseFeatureTables() {
    return Collections.unmodifiableList(new ArrayList<>(tables));
  }

  /** The table that is a replica of that service layer; null if there is none. */
  public synchronized GeodatabaseFeatureTable getGeodatabaseFeatureTableByServiceLayerId(long serviceLayerId) {
    for (GeodatabaseFeatureTable table : tables) {
      if (table.getServiceLayerId() == serviceLayerId) {
        return table;
      }
    }
    return null;
  }

  /** Whether any table has edits not yet synced. */
  public boolean hasLocalEdits() {
    for (GeodatabaseFeatureTable table : getGeodatabaseFeatureTables()) {
      if (table.hasLocalEdits()) {
        return true;
      }
    }
    return false;
  }

  /** Lets go of the file; the tables can no longer be read or edited. */
  public void close() {
    closed = true;
  }

  boolean isClosed() {
    return closed;
  }

  /**
   * Writes the whole geodatabase back to its file: the changed table's part as it is now (its caller holds
   * its lock), each other table's part as that table last saved it. A save takes no other table's lock, so
   * two tables saving at once (an edit and a sync) cannot wait on each other. A file that is gone (its map
   * removed) is not made again: the save fails.
   */
  void save(GeodatabaseFeatureTable changed) throws IOException {
    if (!new File(path).isFile()) {
      throw ArcGISFeatureTable.error("No geodatabase file at " + path, null);
    }
    JsonObject part = changed.toJson();
    synchronized (this) {
      changed.saved = part;
      List<JsonObject> parts = new ArrayList<>();
      for (GeodatabaseFeatureTable table : tables) {
        parts.add(table.saved);
      }
      write(path, serviceUrl, syncId, parts);
    }
  }

  static void write(String path, String serviceUrl, UUID syncId, List<JsonObject> parts) throws IOException {
    JsonObject json = new JsonObject();
    json.addProperty("serviceUrl", serviceUrl);
    json.addProperty("syncId", syncId.toString());
    JsonArray layers = new JsonArray();
    for (JsonObject part : parts) {
      layers.add(part);
    }
    json.add("layers", layers);
    File file = new File(path).getAbsoluteFile();
    file.getParentFile().mkdirs();
    File temporary = new File(file.getParentFile(), file.getName() + ".saving");
    Files.write(temporary.toPath(),
        new GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(json).getBytes(StandardCharsets.UTF_8));
    Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
  }
}
