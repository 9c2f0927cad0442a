// Stand-in for the map runtime's tasks.offlinemap.OfflineMapSyncJob: syncs each geodatabase of an
// offline map in turn (uploading its logged edits, then downloading, or uploading only, as the
// parameters say). A geodatabase whose sync fails (for one, a replica the service no longer knows)
// gives that error to each of its layers and tables; the job itself still succeeds.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.concurrent.JobMessage;
import com.esri.arcgisruntime.data.FeatureEditResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.GroupLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.tasks.geodatabase.GeodatabaseSyncTask;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseJob;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;
import com.esri.arcgisruntime.tasks.geodatabase.SyncLayerResult;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OfflineMapSyncJob extends Job {
  private final OfflineMapSyncTask task;
  private final OfflineMapSyncParameters parameters;

  OfflineMapSyncJob(OfflineMapSyncTask task, OfflineMapSyncParameters parameters) {
    this.task = task;
    this.parameters = parameters;
  }

  /** Null until the job succeeds. */
  @Override
  public OfflineMapSyncResult getResult() {
    return (OfflineMapSyncResult) super.getResult();
  }

  @Override
  protected Object execute() throws Exception {
    task.map.retryLoadAsync();
    if (task.map.getLoadStatus() != LoadStatus.LOADED) {
      throw task.map.getLoadError();
    }
    Map<Layer, GeodatabaseFeatureTable> layers = new LinkedHashMap<>();
    List<Layer> all = new ArrayList<>(task.map.getOperationalLayers());
    for (int i = 0; i < all.size(); i++) {
      Layer layer = all.get(i);
      if (layer instanceof GroupLayer) {
        all.addAll(((GroupLayer) layer).getLayers());
      } else if (layer instanceof FeatureLayer && ((FeatureLayer) layer).getFeatureTable() instanceof GeodatabaseFeatureTable) {
        layers.put(layer, (GeodatabaseFeatureTable) ((FeatureLayer) layer).getFeatureTable());
      }
    }
    Map<FeatureTable, GeodatabaseFeatureTable> tables = new LinkedHashMap<>();
    for (FeatureTable table : task.map.getTables()) {
      if (table instanceof GeodatabaseFeatureTable) {
        tables.put(table, (GeodatabaseFeatureTable) table);
      }
    }
    Set<Geodatabase> geodatabases = new LinkedHashSet<>();
    layers.values().forEach(table -> geodatabases.add(table.getGeodatabase()));
    tables.values().forEach(table -> geodatabases.add(table.getGeodatabase()));

    // per geodatabase and service layer id, how its sync fared
    Map<Geodatabase, Map<Long, OfflineMapSyncLayerResult>> outcomes = new HashMap<>();
    int done = 0;
    for (Geodatabase geodatabase : geodatabases) {
      SyncGeodatabaseParameters syncParameters = new SyncGeodatabaseParameters();
      syncParameters.setSyncDirection(parameters.getSyncDirection());
      SyncGeodatabaseJob job = new GeodatabaseSyncTask(geodatabase.getServiceUrl()).syncGeodatabase(syncParameters, geodatabase);
      int base = done * 100 / geodatabases.size();
      job.addProgressChangedListener(() -> setProgress(base + job.getProgress() / geodatabases.size()));
      // The child job's messages, error and result are read as soon as start() returns, as if it
      // ran to its end there; in the runtime, Job.start() returns before the job finishes, and its
      // outcome comes later through a job-done listener.
      job.start();
      for (JobMessage message : job.getMessages()) {
        addMessage(message.getMessage());
      }
      Map<Long, OfflineMapSyncLayerResult> results = new HashMap<>();
      if (job.getError() != null) {
        for (GeodatabaseFeatureTable table : geodatabase.getGeodatabaseFeatureTables()) {
          results.put(table.getServiceLayerId(), new OfflineMapSyncLayerResult(job.getError(),
              Collections.<FeatureEditResult>emptyList()));
        }
      } else {
        for (SyncLayerResult result : job.getResult()) {
          results.put(result.getLayerId(), new OfflineMapSyncLayerResult(null, result.getEditErrors()));
        }
      }
      outcomes.put(geodatabase, results);
      done++;
    }
    Map<Layer, OfflineMapSyncLayerResult> layerResults = new LinkedHashMap<>();
    layers.forEach((layer, table) -> {
      OfflineMapSyncLayerResult result = outcomes.get(table.getGeodatabase()).get(table.getServiceLayerId());
      if (result != null) {
        layerResults.put(layer, result);
      }
    });
    Map<FeatureTable, OfflineMapSyncLayerResult> tableResults = new LinkedHashMap<>();
    tables.forEach((key, table) -> {
      OfflineMapSyncLayerResult result = outcomes.get(table.getGeodatabase()).get(table.getServiceLayerId());
      if (result != null) {
        tableResults.put(key, result);
      }
    });
    return new OfflineMapSyncResult(layerResults, tableResults);
  }
}
