// Stand-in for the map runtime's tasks.offlinemap.DownloadPreplannedOfflineMapJob: takes the task's map
// offline for a preplanned area: its layers, tables and basemap, the rows within the area's extent,
// into a package folder whose item is the area's (see StandInOfflineMap).
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.loadable.LoadStatus;

public final class DownloadPreplannedOfflineMapJob extends Job {
  private final OfflineMapTask task;
  private final DownloadPreplannedOfflineMapParameters parameters;
  private final String downloadDirectory;

  DownloadPreplannedOfflineMapJob(OfflineMapTask task, DownloadPreplannedOfflineMapParameters parameters,
      String downloadDirectory) {
    this.task = task;
    this.parameters = parameters;
    this.downloadDirectory = downloadDirectory;
  }

  /** Null until the job succeeds. */
  @Override
  public DownloadPreplannedOfflineMapResult getResult() {
    return (DownloadPreplannedOfflineMapResult) super.getResult();
  }

  @Override
  protected Object execute() throws Exception {
    task.ensureLoaded();
    PreplannedMapArea area = parameters.getPreplannedMapArea();
    area.retryLoadAsync();
    if (area.getLoadStatus() != LoadStatus.LOADED) {
      throw area.getLoadError();
    }
    addMessage("Downloading the map area " + area.getPortalItem().getItemId() + " to " + downloadDirectory);
    GenerateOfflineMapParameters generate = new GenerateOfflineMapParameters(area.getAreaOfInterest());
    StandInOfflineMap.Outcome outcome = StandInOfflineMap.write(task.map, area.getPortalItem(), generate,
        StandInOfflineMap.overrides(task.map, generate), downloadDirectory, new StandInOfflineMap.Progress() {
          @Override
          public void progress(int percent) {
            setProgress(percent);
          }

          @Override
          public void message(String message) {
            addMessage(message);
          }
        });
    return new DownloadPreplannedOfflineMapResult(outcome);
  }
}
