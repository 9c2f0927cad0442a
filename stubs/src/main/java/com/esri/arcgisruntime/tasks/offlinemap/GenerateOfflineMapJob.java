// Stand-in for the map runtime's tasks.offlinemap.GenerateOfflineMapJob: takes the task's map offline
// into a package folder (see StandInOfflineMap), one geodatabase per feature service.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.concurrent.Job;

public final class GenerateOfflineMapJob extends Job {
  private final OfflineMapTask task;
  private final GenerateOfflineMapParameters parameters;
  private final String downloadDirectory;
  private final GenerateOfflineMapParameterOverrides overrides;

  GenerateOfflineMapJob(OfflineMapTask task, GenerateOfflineMapParameters parameters, String downloadDirectory,
      GenerateOfflineMapParameterOverrides overrides) {
    this.task = task;
    this.parameters = parameters;
    this.downloadDirectory = downloadDirectory;
    this.overrides = overrides;
  }

  /** Null until the job succeeds. */
  @Override
  public GenerateOfflineMapResult getResult() {
    return (GenerateOfflineMapResult) super.getResult();
  }

  @Override
  protected Object execute() throws Exception {
    task.ensureLoaded();
    addMessage("Taking the map offline to " + downloadDirectory);
    StandInOfflineMap.Outcome outcome = StandInOfflineMap.write(task.map, task.map.getItem(), parameters,
        overrides != null ? overrides : StandInOfflineMap.overrides(task.map, parameters), downloadDirectory,
        new StandInOfflineMap.Progress() {
          @Override
          public void progress(int percent) {
            setProgress(percent);
          }

          @Override
          public void message(String message) {
            addMessage(message);
          }
        });
    return new GenerateOfflineMapResult(outcome);
  }
}
