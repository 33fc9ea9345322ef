package com.message.rec.what;

import android.media.MediaPlayer;

import com.message.rec.what.models.PersistentMediaController;

/**
 * Runs once the video is ready. It clears the loading state before playback starts.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final PlayVideoActivity activity;
    final PersistentMediaController ad;

    VideoPreparedListener(PlayVideoActivity activity, PersistentMediaController ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The dialog is dismissed first so it never covers the playing video.
        activity.progressDialog.dismiss();
        // The ad is hidden only when one was given. It is shown again on completion.
        if (ad != null)
            ad.hide();
        activity.videoView.start();
    }
}
