package com.message.rec.what.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;

import com.message.rec.what.R;
import com.message.rec.what.models.MediaFileItem;
import com.message.rec.what.utils.CommonUtils;

/**
 * Handles share and delete from a recording's popup.
 */
class RecordingMenuListener implements PopupMenu.OnMenuItemClickListener {
    final RecordedListAdapter adapter;
    final Activity activity;
    final MediaFileItem recording;
    final int position;

    RecordingMenuListener(RecordedListAdapter adapter, Activity activity, MediaFileItem recording, int position) {
        this.adapter = adapter;
        this.activity = activity;
        this.recording = recording;
        this.position = position;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.option_menu_share:
                CommonUtils.shareVideo(activity, recording.getPath());
                break;
            case R.id.option_menu_delete: {
                // The list changes only when deleteFile returns true.
                if (CommonUtils.deleteFile(recording.getPath())) {
                    // Row 0 reports code 8 with the recording. Other rows report code 12 with the
                    // size before removal minus one. For example, deleting from 4 entries reports
                    // 3.
                    if (position == 0 && adapter.listener != null)
                        adapter.listener.onDeletionResult(8, recording);
                    else if (adapter.listener != null)
                        adapter.listener.onDeletionResult(12, adapter.recordings.size() - 1);

                    // The removal uses the bound position, not a search by title.
                    adapter.recordings.remove(position);

                    // The empty view and the list swap visibility, depending on whether anything
                    // is left.
                    if (adapter.recordings.size() == 0) {
                        adapter.emptyView.setVisibility(View.VISIBLE);
                        adapter.listContainer.setVisibility(View.GONE);
                    } else {
                        adapter.emptyView.setVisibility(View.GONE);
                        adapter.listContainer.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
        return true;
    }
}
