package com.message.rec.what.adapter;

import android.content.Intent;
import android.view.View;

import com.message.rec.what.PlayVideoActivity;
import com.message.rec.what.models.MediaFileItem;

/**
 * Plays the recording, passing its path as the video link.
 */
class ThumbnailClickListener implements View.OnClickListener {
    final RecordedListAdapter adapter;
    final MediaFileItem recording;

    ThumbnailClickListener(RecordedListAdapter adapter, MediaFileItem recording) {
        this.adapter = adapter;
        this.recording = recording;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, PlayVideoActivity.class);
        intent.putExtra("VIDEO_LINK", recording.getPath());
        adapter.activity.startActivity(intent);
    }
}
