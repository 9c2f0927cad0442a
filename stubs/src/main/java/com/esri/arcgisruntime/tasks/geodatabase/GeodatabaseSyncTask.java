// Stand-in for the map runtime's tasks.geodatabase.GeodatabaseSyncTask: makes on-device replicas
// (geodatabases) of a sync-enabled feature service in the server folder, syncs and unregisters them.
//
// The service is https://host/.../FeatureServer: its JSON (host/.../FeatureServer.json) lists
// "layers" and "tables" ([{"id": 0, "name": ...}]) and says "syncEnabled": true; each layer is read as
// data.ServiceFeatureTable reads it. The service keeps each replica it made in
// host/.../FeatureServer/replicas/<syncId>.json:
//   {"replicaID", "replicaName", "creationDate", "lastSyncDate" (epoch ms), "geometry" (the extent, or
//    null), "returnAttachments", "attachmentSyncDirection",
//    "layers": [{"id", "queryOption": "ALL" | "NONE" | "USE_FILTER", "where", "useGeometry"}]}
// Unregistering removes that file; syncing a replica without one fails as a missing replica does
// (error code 22 with an HTTP 404 inside).
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.StandInFuture;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.io.StandInServer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.StandInLoadable;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GeodatabaseSyncTask extends StandInLoadable {

  private final String uri;
  final String url;
  private Map<String, Object> serviceInfo;

  public GeodatabaseSyncTask(String url) {
    this.uri = url;
    this.url = url.replaceAll("/+$", "");
  }

  public String getUri() {
    return uri;
  }

  @Override
  protected void onLoad() throws Exception {
    try {
      serviceInfo = StandInServer.readObject(url);
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
  }

  /** Layer options for every layer (rows meeting the area) and table (all rows) of the service. */
  public ListenableFuture<GenerateGeodatabaseParameters> createDefaultGenerateGeodatabaseParametersAsync(
      Geometry areaOfInterest) {
    return StandInFuture.run(() -> {
      ensureSyncEnabled();
      GenerateGeodatabaseParameters parameters = new GenerateGeodatabaseParameters();
      parameters.setExtent(areaOfInterest);
      for (String kind : new String[] {"layers", "tables"}) {
        for (long id : layerIds(kind)) {
          GenerateLayerOption option = new GenerateLayerOption(id);
          option.setUseGeometry(kind.equals("layers"));
          parameters.getLayerOptions().add(option);
          try {
            if (Boolean.TRUE.equals(StandInServer.readObject(url + "/" + id).get("hasAttachments"))) {
              parameters.setReturnAttachments(true);
              parameters.setAttachmentSyncDirection(GenerateGeodatabaseParameters.AttachmentSyncDirection.BIDIRECTIONAL);
            }
          } catch (Exception e) {
            throw StandInServer.failure(e);
          }
        }
      }
      return parameters;
    });
  }

  /** A job that makes a replica of the service as the parameters say, in a geodatabase file at path. */
  public GenerateGeodatabaseJob generateGeodatabase(GenerateGeodatabaseParameters parameters, String path) {
    return new GenerateGeodatabaseJob(this, parameters, path);
  }

  /** A job that syncs the geodatabase (a replica of this service) as the parameters say. */
  public SyncGeodatabaseJob syncGeodatabase(SyncGeodatabaseParameters parameters, Geodatabase geodatabase) {
    return new SyncGeodatabaseJob(this, parameters, geodatabase);
  }

  /** Tells the service to forget the replica; fails as a missing replica does when it knows none by that id. */
  public ListenableFuture<Void> unregisterGeodatabaseAsync(UUID syncId) {
    return StandInFuture.run(() -> {
      replica(syncId);
      StandInServer.delete(replicaUrl(syncId) + ".json");
      return null;
    });
  }

  // ---- for the jobs

  void ensureSyncEnabled() {
    loadAsync();
    if (getLoadStatus() != LoadStatus.LOADED) {
      throw getLoadError();
    }
    if (!Boolean.TRUE.equals(serviceInfo.get("syncEnabled"))) {
      throw invalid("The service " + url + " is not enabled for sync.");
    }
  }

  @SuppressWarnings("unchecked")
  List<Long> layerIds(String kind) {
    List<Long> ids = new ArrayList<>();
    if (serviceInfo.get(kind) instanceof List) {
      for (Object layer : (List<Object>) serviceInfo.get(kind)) {
        ids.add(((Number) ((Map<String, Object>) layer).get("id")).longValue());
      }
    }
    return ids;
  }

  String replicaUrl(UUID syncId) {
    return url + "/replicas/" + syncId;
  }

  Map<String, Object> replica(UUID syncId) {
    try {
      return StandInServer.readObject(replicaUrl(syncId));
    } catch (Exception e) {
      throw StandInServer.failure(e);
    }
  }

  void writeReplica(UUID syncId, Map<String, Object> replica) throws Exception {
    StandInServer.write(replicaUrl(syncId), new GsonBuilder().serializeNulls().setPrettyPrinting().create().toJson(replica));
  }

  /** For each layer of a replica, the query that selects its rows (null: none). */
  @SuppressWarnings("unchecked")
  static Map<Long, QueryParameters> queries(Map<String, Object> replica) {
    Geometry area = replica.get("geometry") == null ? null
        : Geometry.fromJson(new GsonBuilder().create().toJson(replica.get("geometry")));
    Map<Long, QueryParameters> queries = new LinkedHashMap<>();
    for (Object item : (List<Object>) replica.get("layers")) {
      Map<String, Object> layer = (Map<String, Object>) item;
      GenerateLayerOption.QueryOption option = GenerateLayerOption.QueryOption.valueOf((String) layer.get("queryOption"));
      QueryParameters query = option == GenerateLayerOption.QueryOption.NONE ? null : new QueryParameters();
      if (option == GenerateLayerOption.QueryOption.USE_FILTER) {
        query.setWhereClause(layer.get("where") == null ? "" : (String) layer.get("where"));
        query.setGeometry(Boolean.TRUE.equals(layer.get("useGeometry")) ? area : null);
      }
      queries.put(((Number) layer.get("id")).longValue(), query);
    }
    return queries;
  }

  static ArcGISRuntimeException invalid(String detail) {
    return new ArcGISRuntimeException(2, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, "Invalid argument.",
        detail, null);
  }
}
