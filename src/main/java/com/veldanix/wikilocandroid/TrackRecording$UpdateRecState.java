/*
 * Timer task that, on each tick from its Timer thread, posts the recording's doUpdateRecState
 * runnable to that recording's handler so the screen refresh runs on the handler's thread.
 */
package com.veldanix.wikilocandroid;

import android.content.Context;

import java.util.TimerTask;

class TrackRecording$UpdateRecState
  extends TimerTask
{
  Context context;
  final TrackRecording recording;
  
  public TrackRecording$UpdateRecState(TrackRecording recording, Context context)
  {
    this.recording = recording;
    this.context = context;
  }
  
  public void run()
  {
    recording.handler.post(recording.doUpdateRecState);
  }
}
