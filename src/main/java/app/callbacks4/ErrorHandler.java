/*
 * RxJava error consumer for SaveTrailOrWaypointActivity. It logs the throwable through the
 * activity's lazily obtained ErrorLogger and then dismisses the progress dialog.
 */
package app.callbacks4;

import logging.ErrorLogger;

public final class ErrorHandler implements io.reactivex.functions.Consumer {
  public final int kind;
  public final SaveTrailOrWaypointActivity owner;

  public ErrorHandler(SaveTrailOrWaypointActivity saveTrailOrWaypointActivity, int i) {
    this.kind = i;
    this.owner = saveTrailOrWaypointActivity;
  }

  @Override
  public final void accept(Object obj) {
    SaveTrailOrWaypointActivity saveTrailOrWaypointActivity;
    // Kind 0 and every other kind run the same two steps, so kind changes nothing in the result.
    switch (this.kind) {
      case 0:
        saveTrailOrWaypointActivity = this.owner;
        Throwable it = (Throwable) obj;
        ((ErrorLogger) saveTrailOrWaypointActivity.errorLogger.getValue()).log(it);
        saveTrailOrWaypointActivity.dismissProgress();
        return;
      default:
        saveTrailOrWaypointActivity = this.owner;
        Throwable it2 = (Throwable) obj;
        ((ErrorLogger) saveTrailOrWaypointActivity.errorLogger.getValue()).log(it2);
        saveTrailOrWaypointActivity.dismissProgress();
        return;
    }
  }
}
