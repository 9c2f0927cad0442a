// Stand-in for the map runtime's concurrent.JobMessage: one line of a job's log.
package com.esri.arcgisruntime.concurrent;

public final class JobMessage {
  private final String message;

  JobMessage(String message) {
    this.message = message;
  }

  public String getMessage() {
    return message;
  }
}
