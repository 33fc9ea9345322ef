package com.message.rec.what;

import android.content.DialogInterface;

/**
 * Positive action of the delete-all confirmation.
 */
class DeleteAllConfirmListener implements DialogInterface.OnClickListener {
    final RecordedListActivity activity;

    DeleteAllConfirmListener(RecordedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Loading is shown before the work starts. The dialog closes after the call returns.
        activity.showLoading();
        activity.processPendingVideos();
        dialog.dismiss();
    }
}
