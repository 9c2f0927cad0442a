// Stand-in for the map runtime's tasks.geodatabase.SyncGeodatabaseJob: syncs a geodatabase with the
// replica its service keeps (see GeodatabaseSyncTask). Upload: every layer's logged local edits
// (features, then attachments if the replica syncs them that way) are applied to the service and the
// log is cleared. Download: each layer's rows become those the replica's layer options select on the
// service now, except rows with local edits. All uploads come before the downloads.
package com.esri.arcgisruntime.tasks.geodatabase;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.StandInReplica;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SyncGeodatabaseJob extends Job {
  private final GeodatabaseSyncTask task;
  private final SyncGeodatabaseParameters parameters;
  private final Geodatabase geodatabase;

  SyncGeodatabaseJob(GeodatabaseSyncTask task, SyncGeodatabaseParameters parameters, Geodatabase geodatabase) {
    this.task = task;
    this.parameters = parameters;
    this.geodatabase = geodatabase;
  }

  /** One result per layer synced; null until the job succeeds. */
  @Override
  @SuppressWarnings("unchecked")
  public List<SyncLayerResult> getResult() {
    return (List<SyncLayerResult>) super.getResult();
  }

  @Override
  protected Object execute() throws Exception {
    task.ensureSyncEnabled();
    geodatabase.loadAsync();
    if (geodatabase.getLoadError() != null) {
      throw geodatabase.getLoadError();
    }
    if (!task.url.equals(geodatabase.getServiceUrl().replaceAll("/+$", ""))) {
      throw GeodatabaseSyncTask.invalid("The geodatabase is a replica of " + geodatabase.getServiceUrl() + ", not " + task.url + ".");
    }
    Map<String, Object> replica = task.replica(geodatabase.getSyncId());
    Map<Long, QueryParameters> queries = GeodatabaseSyncTask.queries(replica);
    String attachments = String.valueOf(replica.get("attachmentSyncDirection"));
    Map<GeodatabaseFeatureTable, SyncGeodatabaseParameters.SyncDirection> directions = new LinkedHashMap<>();
    for (GeodatabaseFeatureTable table : geodatabase.getGeodatabaseFeatureTables()) {
      SyncGeodatabaseParameters.SyncDirection direction = parameters.getLayerOptions().isEmpty() ? parameters.getSyncDirection() : null;
      for (SyncLayerOption option : parameters.getLayerOptions()) {
        if (option.getLayerId() == table.getServiceLayerId()) {
          direction = option.getSyncDirection();
        }
      }
      if (direction != null && direction != SyncGeodatabaseParameters.SyncDirection.NONE) {
        directions.put(table, direction);
      }
    }
    List<SyncLayerResult> results = new ArrayList<>();
    for (Map.Entry<GeodatabaseFeatureTable, SyncGeodatabaseParameters.SyncDirection> entry : directions.entrySet()) {
      List<FeatureEditResult> errors = new ArrayList<>();
      if (entry.getValue() != SyncGeodatabaseParameters.SyncDirection.DOWNLOAD) {
        errors = StandInReplica.upload(geodatabase, entry.getKey().getServiceLayerId(), !attachments.equals("NONE"));
        addMessage("Uploaded the edits of " + entry.getKey().getTableName() + " (" + errors.size() + " refused)");
      }
      results.add(new SyncLayerResult(entry.getKey().getServiceLayerId(), entry.getKey().getTableName(), errors));
      setProgress(results.size() * 50 / directions.size());
    }
    int done = 0;
    for (Map.Entry<GeodatabaseFeatureTable, SyncGeodatabaseParameters.SyncDirection> entry : directions.entrySet()) {
      long id = entry.getKey().getServiceLayerId();
      if (entry.getValue() != SyncGeodatabaseParameters.SyncDirection.UPLOAD && queries.containsKey(id)) {
        StandInReplica.download(geodatabase, id, queries.get(id), attachments.equals("BIDIRECTIONAL"));
        addMessage("Downloaded the rows of " + entry.getKey().getTableName());
      }
      setProgress(50 + ++done * 50 / directions.size());
    }
    replica.put("lastSyncDate", System.currentTimeMillis());
    task.writeReplica(geodatabase.getSyncId(), replica);
    return results;
  }
}
