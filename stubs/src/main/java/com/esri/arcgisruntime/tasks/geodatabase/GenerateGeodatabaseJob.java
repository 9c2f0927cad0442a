// Stand-in for the map runtime's tasks.geodatabase.GenerateGeodatabaseJob: makes a replica of a
// feature service: copies the rows the layer options choose into a new geodatabase file and
// registers the replica with the service (see GeodatabaseSyncTask).
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.StandInReplica;
import com.google.gson.JsonParser;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class GenerateGeodatabaseJob extends Job {
  private final GeodatabaseSyncTask task;
  private final GenerateGeodatabaseParameters parameters;
  private final String path;

  GenerateGeodatabaseJob(GeodatabaseSyncTask task, GenerateGeodatabaseParameters parameters, String path) {
    this.task = task;
    this.parameters = parameters;
    this.path = path;
  }

  /** The geodatabase, loaded; null until the job succeeds. */
  @Override
  public Geodatabase getResult() {
    return (Geodatabase) super.getResult();
  }

  @Override
  protected Object execute() throws Exception {
    task.ensureSyncEnabled();
    List<Long> known = task.layerIds("layers");
    known.addAll(task.layerIds("tables"));
    Map<String, Object> replica = new LinkedHashMap<>();
    // The replica ID is made here on the device, unlike the runtime's own job, where the feature
    // service's createReplica operation assigns it.
    UUID syncId = UUID.randomUUID();
    long now = System.currentTimeMillis();
    replica.put("replicaID", syncId.toString());
    replica.put("replicaName", new File(path).getName());
    replica.put("creationDate", now);
    replica.put("lastSyncDate", now);
    replica.put("geometry", parameters.getExtent() == null ? null : JsonParser.parseString(parameters.getExtent().toJson()));
    replica.put("returnAttachments", parameters.isReturnAttachments());
    replica.put("attachmentSyncDirection", parameters.getAttachmentSyncDirection().name());
    List<Map<String, Object>> layers = new ArrayList<>();
    for (GenerateLayerOption option : parameters.getLayerOptions()) {
      if (!known.contains(option.getLayerId())) {
        throw GeodatabaseSyncTask.invalid("The service " + task.url + " has no layer " + option.getLayerId() + ".");
      }
      Map<String, Object> layer = new LinkedHashMap<>();
      layer.put("id", option.getLayerId());
      layer.put("queryOption", option.getQueryOption().name());
      layer.put("where", option.getWhereClause());
      layer.put("useGeometry", option.getUseGeometry());
      layers.add(layer);
    }
    replica.put("layers", layers);
    // the replica as the service keeps it, read back the way a sync reads it
    Map<Long, QueryParameters> queries = GeodatabaseSyncTask.queries(
        new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(replica), LinkedHashMap.class));
    addMessage("Copying " + layers.size() + " layers of " + task.url + " to " + path);
    StandInReplica.create(task.url, syncId, queries, parameters.isReturnAttachments(), path, done -> setProgress(done * 9 / 10));
    task.writeReplica(syncId, replica);
    addMessage("Registered replica " + syncId);
    Geodatabase geodatabase = new Geodatabase(path);
    geodatabase.loadAsync();
    if (geodatabase.getLoadError() != null) {
      throw geodatabase.getLoadError();
    }
    return geodatabase;
  }
}
