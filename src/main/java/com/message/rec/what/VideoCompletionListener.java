package com.message.rec.what;

import android.media.MediaPlayer;

import com.message.rec.what.models.PersistentMediaController;

/**
 * Decides what happens when playback reaches the end: an activated controller is shown, otherwise
 * the player closes.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayVideoActivity activity;
    final PersistentMediaController controller;

    VideoCompletionListener(PlayVideoActivity activity, PersistentMediaController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With an activated controller the activity stays open. Every other case finishes.
        if (controller != null) {
            if (controller.isActivated())
                controller.show();
            else
                activity.finish();
        } else {
            activity.finish();
        }
    }
}
