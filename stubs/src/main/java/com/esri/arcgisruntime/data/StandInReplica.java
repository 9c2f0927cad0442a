// Stand-in helper (no map-runtime type of this name): the row work of a replica between a feature
// service in the server folder (ServiceFeatureTable) and an on-device geodatabase (Geodatabase), for
// tasks.geodatabase.GeodatabaseSyncTask.
//
// Rows keep the service's object ids on the device. A row added on the device takes the id the
// service gives it when uploaded; an attachment keeps a device id and remembers where it is kept on
// the service (GeodatabaseFeatureTable.serverAttachments).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.io.StandInServer;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.function.IntConsumer;

public final class StandInReplica {

  private StandInReplica() {
  }

  /**
   * Writes a new geodatabase file at path: for each service layer id, the layer's JSON and the rows its
   * query selects (null: none; a geometry only filters layers that have shapes), with their
   * attachments if asked. Progress hears the share of layers done.
   */
  public static void create(String serviceUrl, UUID syncId, Map<Long, QueryParameters> layers, boolean attachments,
      String path, IntConsumer progress) throws Exception {
    // Unlike the map runtime's generate job, in which the service builds the replica itself, this
    // stub reads each layer's JSON and queries its rows through a ServiceFeatureTable, then writes
    // the whole JSON file in one go once every layer is done.
    List<GeodatabaseFeatureTable> tables = new ArrayList<>();
    for (Map.Entry<Long, QueryParameters> layer : layers.entrySet()) {
      ServiceFeatureTable server = serverTable(serviceUrl, layer.getKey());
      Map<String, Object> stored = new LinkedHashMap<>();
      stored.put("info", StandInServer.readObject(serviceUrl + "/" + layer.getKey()));
      GeodatabaseFeatureTable table = new GeodatabaseFeatureTable(null, layer.getKey(), stored);
      table.loadAsync();
      if (table.getLoadError() != null) {
        throw table.getLoadError();
      }
      for (Feature feature : select(server, layer.getValue())) {
        ArcGISFeatureTable.Row row = table.putRow(feature.getAttributes(), feature.getGeometry());
        if (attachments) {
          copyAttachments(server, table, (Long) row.attributes.get(table.objectIdField));
        }
      }
      tables.add(table);
      progress.accept(tables.size() * 100 / layers.size());
    }
    List<JsonObject> parts = new ArrayList<>();
    for (GeodatabaseFeatureTable table : tables) {
      parts.add(table.toJson());
    }
    Geodatabase.write(path, serviceUrl, syncId, parts);
  }

  /**
   * Applies the layer's logged edits to the service (adds, then updates, then attachment edits if
   * asked, then deletes), clears the log and saves the geodatabase. Returns the edits that failed.
   */
  public static List<FeatureEditResult> upload(Geodatabase geodatabase, long layerId, boolean attachments)
      throws Exception {
    GeodatabaseFeatureTable local = table(geodatabase, layerId);
    ServiceFeatureTable server = serverTable(geodatabase.getServiceUrl(), layerId);
    List<FeatureEditResult> failed = new ArrayList<>();
    // Unlike the map runtime's sync, which hands the service the replica's edits in one
    // synchronization, this stub replays each logged edit as its own service call, so a failing
    // edit is recorded in the result list while the others still go through.
    synchronized (local) {
      local.beforeRead();
      Map<Long, EditResult.EditOperation> edits = new LinkedHashMap<>(local.featureEdits);
      List<ArcGISFeatureTable.Row> adds = new ArrayList<>();
      for (Map.Entry<Long, EditResult.EditOperation> edit : edits.entrySet()) {
        if (edit.getValue() == EditResult.EditOperation.ADD && local.rows.containsKey(edit.getKey())) {
          adds.add(local.rows.get(edit.getKey()));
        }
      }
      for (ArcGISFeatureTable.Row row : adds) {
        ArcGISFeature feature = server.createFeature(row.attributes, row.geometry);
        try {
          await(server.addFeatureAsync(feature));
          local.rekey((Long) row.attributes.get(local.objectIdField), (Long) feature.getAttributes().get(server.objectIdField));
        } catch (Exception e) {
          failed.add(result(EditResult.EditOperation.ADD, local, row, e));
        }
      }
      for (Map.Entry<Long, EditResult.EditOperation> edit : edits.entrySet()) {
        ArcGISFeatureTable.Row row = local.rows.get(edit.getKey());
        if (edit.getValue() == EditResult.EditOperation.UPDATE && row != null) {
          try {
            await(server.updateFeatureAsync(server.createFeature(row.attributes, row.geometry)));
          } catch (Exception e) {
            failed.add(result(EditResult.EditOperation.UPDATE, local, row, e));
          }
        }
      }
      if (attachments) {
        uploadAttachments(local, server, failed);
      }
      for (Map.Entry<Long, EditResult.EditOperation> edit : edits.entrySet()) {
        if (edit.getValue() == EditResult.EditOperation.DELETE) {
          try {
            await(server.deleteFeatureAsync(
                server.createFeature(Collections.singletonMap(server.objectIdField, edit.getKey()), null)));
          } catch (Exception e) {
            failed.add(new FeatureEditResult(EditResult.EditOperation.DELETE, edit.getKey(), null,
                StandInServer.failure(e), Collections.emptyList()));
          }
        }
      }
      local.clearLocalEdits();
      geodatabase.save(local);
    }
    return failed;
  }

  private static void uploadAttachments(GeodatabaseFeatureTable local, ServiceFeatureTable server,
      List<FeatureEditResult> failed) {
    for (Map.Entry<Long, EditResult.EditOperation> edit : new ArrayList<>(local.attachmentEdits.entrySet())) {
      long id = edit.getKey();
      long[] place = local.serverAttachments.get(id);
      long featureId = place != null ? place[0] : -1;
      ArcGISFeatureTable.StoredAttachment attachment = null;
      for (Map.Entry<Long, List<ArcGISFeatureTable.StoredAttachment>> list : local.storedAttachments.entrySet()) {
        for (ArcGISFeatureTable.StoredAttachment candidate : list.getValue()) {
          if (candidate.id == id) {
            attachment = candidate;
            featureId = list.getKey();
          }
        }
      }
      try {
        if (edit.getValue() == EditResult.EditOperation.DELETE) {
          if (place != null) {
            server.deleteAttachment(place[0], place[1]);
            local.serverAttachments.remove(id);
          }
        } else if (edit.getValue() == EditResult.EditOperation.UPDATE && place != null && attachment != null) {
          server.updateAttachment(featureId, place[1], attachment.data, attachment.contentType, attachment.name);
          place[0] = featureId;
        } else if (attachment != null) {
          Attachment added = server.addAttachment(featureId, attachment.data, attachment.contentType, attachment.name);
          local.serverAttachments.put(id, new long[] {featureId, added.getId()});
        }
      } catch (Exception e) {
        failed.add(new FeatureEditResult(EditResult.EditOperation.UPDATE, featureId, null, null,
            Collections.singletonList(new EditResult(edit.getValue(), id, null, StandInServer.failure(e)))));
      }
    }
  }

  /**
   * Brings the layer's rows up to those the query selects on the service now (null: none); rows with
   * local edits stay as they are (a row added here whose id the service now uses moves to a free id).
   * Attachments come along, if asked, for features without local attachment edits.
   */
  public static void download(Geodatabase geodatabase, long layerId, QueryParameters query, boolean attachments)
      throws Exception {
    GeodatabaseFeatureTable local = table(geodatabase, layerId);
    ServiceFeatureTable server = serverTable(geodatabase.getServiceUrl(), layerId);
    List<Feature> incoming = select(server, query);
    // Unlike the map runtime, which downloads the changes the service reports for the replica,
    // this stub runs the query again and rebuilds the rows from its answer, dropping unedited rows
    // the query no longer selects.
    synchronized (local) {
      local.beforeRead();
      Set<Long> incomingIds = new HashSet<>();
      long free = 0;
      for (Feature feature : incoming) {
        incomingIds.add((Long) feature.getAttributes().get(server.objectIdField));
      }
      for (Long id : local.rows.keySet()) {
        free = Math.max(free, id);
      }
      for (Long id : incomingIds) {
        free = Math.max(free, id);
      }
      Set<Long> attachmentsEdited = new HashSet<>();
      for (Long id : local.attachmentEdits.keySet()) {
        long[] place = local.serverAttachments.get(id);
        if (place != null) {
          attachmentsEdited.add(place[0]);
        }
        local.storedAttachments.forEach((featureId, list) -> list.forEach(a -> {
          if (a.id == id) {
            attachmentsEdited.add(featureId);
          }
        }));
      }
      for (Long id : new ArrayList<>(local.rows.keySet())) {
        if (!incomingIds.contains(id) && !local.featureEdits.containsKey(id)) {
          local.rows.remove(id);
          dropAttachments(local, id);
        }
      }
      for (Feature feature : incoming) {
        long id = (Long) feature.getAttributes().get(server.objectIdField);
        EditResult.EditOperation edit = local.featureEdits.get(id);
        if (edit == EditResult.EditOperation.ADD) {
          local.rekey(id, ++free);
        } else if (edit != null) {
          continue;
        }
        local.putRow(feature.getAttributes(), feature.getGeometry());
        if (attachments && !attachmentsEdited.contains(id)) {
          dropAttachments(local, id);
          copyAttachments(server, local, id);
        }
      }
      geodatabase.save(local);
    }
  }

  private static void dropAttachments(GeodatabaseFeatureTable local, long featureId) {
    local.storedAttachments.remove(featureId);
    local.serverAttachments.values().removeIf(place -> place[0] == featureId);
  }

  private static void copyAttachments(ServiceFeatureTable server, GeodatabaseFeatureTable local, long featureId)
      throws Exception {
    for (Attachment attachment : server.attachments(featureId)) {
      long id = local.nextAttachmentId();
      local.storedAttachments.computeIfAbsent(featureId, k -> new ArrayList<>()).add(new ArcGISFeatureTable.StoredAttachment(
          id, attachment.getName(), attachment.getContentType(), server.attachmentData(featureId, attachment.getId())));
      local.serverAttachments.put(id, new long[] {featureId, attachment.getId()});
    }
  }

  private static List<Feature> select(ServiceFeatureTable server, QueryParameters query) throws Exception {
    if (query == null) {
      return Collections.emptyList();
    }
    QueryParameters copy = new QueryParameters();
    copy.setWhereClause(query.getWhereClause());
    copy.setGeometry(server.hasGeometry() ? query.getGeometry() : null);
    copy.setSpatialRelationship(query.getSpatialRelationship());
    List<Feature> features = new ArrayList<>();
    await(server.queryFeaturesAsync(copy)).forEach(features::add);
    return features;
  }

  private static GeodatabaseFeatureTable table(Geodatabase geodatabase, long layerId) {
    GeodatabaseFeatureTable table = geodatabase.getGeodatabaseFeatureTableByServiceLayerId(layerId);
    if (table == null) {
      throw ArcGISFeatureTable.error("The geodatabase has no table of service layer " + layerId + ".", null);
    }
    return table;
  }

  private static ServiceFeatureTable serverTable(String serviceUrl, long layerId) {
    ServiceFeatureTable table = new ServiceFeatureTable(serviceUrl + "/" + layerId);
    table.ensureLoaded();
    return table;
  }

  private static FeatureEditResult result(EditResult.EditOperation operation, ArcGISFeatureTable table,
      ArcGISFeatureTable.Row row, Exception error) {
    Object globalId = table.globalIdField.isEmpty() ? null : row.attributes.get(table.globalIdField);
    return new FeatureEditResult(operation, (Long) row.attributes.get(table.objectIdField),
        globalId == null ? null : "{" + globalId.toString().toUpperCase(Locale.ROOT) + "}",
        StandInServer.failure(error), Collections.emptyList());
  }

  private static <T> T await(ListenableFuture<T> future) throws Exception {
    try {
      return future.get();
    } catch (ExecutionException e) {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }
}
