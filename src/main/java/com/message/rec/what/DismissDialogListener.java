package com.message.rec.what;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final RecordedListActivity activity;

    DismissDialogListener(RecordedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
