/*
 * Handles the end of the screen-capture session. If a recording is running, it clears the
 * recording flag and the ongoing path in preferences, then stops and resets the recorder. In every
 * case it then drops the projection and releases the virtual display.
 */
package com.message.rec.what;

import android.media.projection.MediaProjection;

import com.message.rec.what.utils.RecPreferences;

class MediaProjectionCallback extends MediaProjection.Callback {
   final MainHomeActivity activity;

   MediaProjectionCallback(MainHomeActivity activity){
      this.activity = activity;
   }

   @Override
   public void onStop() {
      if (activity.isRecording) {
         RecPreferences.getInstance().setRecording(activity.activity,false);
         activity.isRecording = false;
         // Once the ongoing path is cleared, listVideos no longer skips that file.
         RecPreferences.getInstance().setOngoingRecordingPath(activity.activity, null);
         activity.mediaRecorder.stop();
         activity.mediaRecorder.reset();
      }
      activity.mediaProjection = null;
      activity.releaseVirtualDisplay();
   }
}
