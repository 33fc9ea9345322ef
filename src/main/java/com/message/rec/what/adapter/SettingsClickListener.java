package com.message.rec.what.adapter;

import android.view.View;

import com.message.rec.what.models.MediaFileItem;

/**
 * Opens the options popup, anchored to the row's settings button.
 */
class SettingsClickListener implements View.OnClickListener {
    final RecordedListAdapter adapter;
    final VideoViewHolder holder;
    final MediaFileItem recording;
    final int position;

    SettingsClickListener(RecordedListAdapter adapter, VideoViewHolder holder, MediaFileItem recording, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.recording = recording;
        // The position is fixed at bind time, and the delete action removes by it.
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.showPopupMenu(holder.settingsLayout, adapter.activity, recording, position);
    }
}
