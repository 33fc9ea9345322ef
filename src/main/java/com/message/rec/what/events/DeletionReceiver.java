/*
 * Turns broadcasts carrying the delete action into one call on the registered DeletionListener. It
 * passes the path extra along with code 12 when that path is "-1", and code 9 otherwise.
 */
package com.message.rec.what.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class DeletionReceiver extends BroadcastReceiver {

	private String TAG = "FileDeletionBroadcast";
	private DeletionListener listener;

	public static String ACTION_FILE_DELETE = "com.file.delete";
	public static String EXTRA_FILE_PATH = "f_path";

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(ACTION_FILE_DELETE)) {
			Bundle extras = intent.getExtras();

			String filePath = extras.getString(EXTRA_FILE_PATH);

			// Without a listener set through setListener, a matching broadcast is dropped
			// silently.
			if (listener != null) {

				// A path of "-1" (in any case) selects result 12. A null path falls through to 9
				// and is passed on as null.
				if (filePath != null && filePath.equalsIgnoreCase("-1")) {
					listener.onDeletionResult(12, filePath);
				} else {
					listener.onDeletionResult(9, filePath);
				}
			}
		}
	}

	public void setListener(DeletionListener listener) {
		this.listener = listener;
	}
}
