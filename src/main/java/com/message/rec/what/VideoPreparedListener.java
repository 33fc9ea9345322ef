package com.message.rec.what;

import android.media.MediaPlayer;

import com.message.rec.what.models.PersistentMediaController;

/**
 * Runs once the video is ready. It clears the loading state before playback starts.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayVideoActivity activity;
    final PersistentMediaController controller;

    VideoPreparedListener(PlayVideoActivity activity, PersistentMediaController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The dialog is dismissed first so it never covers the playing video.
        activity.progressDialog.dismiss();
        // The controller is hidden only when one was given. It is shown again on completion.
        if (controller != null)
            controller.hide();
        activity.videoView.start();
    }
}
