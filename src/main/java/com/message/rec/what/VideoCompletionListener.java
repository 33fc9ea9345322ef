package com.message.rec.what;

import android.media.MediaPlayer;

import com.message.rec.what.models.PersistentMediaController;

/**
 * Decides what happens when playback reaches the end: an active ad is shown, otherwise the player
 * closes.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayVideoActivity activity;
    final PersistentMediaController ad;

    VideoCompletionListener(PlayVideoActivity activity, PersistentMediaController ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With an activated ad the activity stays open behind it. Every other case finishes.
        if (ad != null) {
            if (ad.isActivated())
                ad.show();
            else
                activity.finish();
        } else {
            activity.finish();
        }
    }
}
