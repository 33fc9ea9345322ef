package com.message.rec.what.adapter;

import android.view.View;
import android.widget.Toast;

import com.message.rec.what.R;
import com.message.rec.what.dialogs.SpinnerDialogFragment;
import com.message.rec.what.models.SpinnerItem;
import com.message.rec.what.utils.CommonUtils;
import com.message.rec.what.utils.RecPreferences;

/**
 * Delivers a spinner choice. For selectionType 1 it first checks the height against the screen.
 */
class SpinnerItemClickListener implements View.OnClickListener {
    final SpinnerItemAdapter adapter;
    final SpinnerItem item;

    SpinnerItemClickListener(SpinnerItemAdapter adapter, SpinnerItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (adapter.selectionType) {
            case 1: {
                // the height is the part of the title after the "x"; heights at or above
                // maxHeight are rejected on screens shorter than maxHeight
                int deviceHeight = RecPreferences.getInstance().getScrHeight(adapter.activity);
                int i = item.getTitle().indexOf("x");
                // For example, "1280x720" parses 720. With no "x" the whole title is parsed, and
                // any text that is not an integer throws NumberFormatException.
                int selectedHeight = Integer.parseInt(item.getTitle().substring(i + 1));
                // On a screen shorter than maxHeight, heights at or above it are refused with a
                // message and the dialog stays open.
                if ((deviceHeight < adapter.maxHeight) && selectedHeight >= adapter.maxHeight) {
                    Toast.makeText(adapter.activity, adapter.activity.getString(R.string.not_supported_resolution), Toast.LENGTH_LONG).show();
                } else if (adapter.listener != null) {
                    adapter.listener.onDeletionResult(adapter.selectionType, item);
                    SpinnerDialogFragment.dismissDialog();
                }

                // Logged whether the choice was accepted or refused.
                CommonUtils.log(adapter.tag, "selectedHeight == " + selectedHeight + " deviceHeight : " + deviceHeight);
            }
            break;
            default:
                if (adapter.listener != null) {
                    adapter.listener.onDeletionResult(adapter.selectionType, item);
                    SpinnerDialogFragment.dismissDialog();
                }
                break;
        }
    }
}
