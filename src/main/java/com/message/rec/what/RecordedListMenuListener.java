package com.message.rec.what;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

/**
 * Handles the recorded-list options menu.
 */
class RecordedListMenuListener implements PopupMenu.OnMenuItemClickListener {
    final RecordedListActivity activity;

    RecordedListMenuListener(RecordedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only delete-all is acted on.
        switch (item.getItemId()) {
            case R.id.option_menu_delete_all:
                activity.confirmDeleteAll();
                break;
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }
}
