package com.message.rec.what.adapter;

import android.view.View;

import com.message.rec.what.models.MediaFileItem;

/**
 * Reports code 7 with the see-all entry.
 */
class SeeAllClickListener implements View.OnClickListener {
    final RecordedListAdapter adapter;
    final MediaFileItem recording;

    SeeAllClickListener(RecordedListAdapter adapter, MediaFileItem recording) {
        this.adapter = adapter;
        this.recording = recording;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap does nothing.
        if (adapter.listener != null)
            adapter.listener.onDeletionResult(7, recording);
    }
}
