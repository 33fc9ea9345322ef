/*
 * Reports whether the app may record audio or write to external storage. On API 15 (Ice Cream
 * Sandwich MR1) and below, both checks return true without asking. Above that, they return the
 * result of ContextCompat's runtime permission check.
 */
package com.message.rec.what.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

	public static boolean hasAudioPermission(Activity activity) {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			return true;
		} else {
			return (ContextCompat.checkSelfPermission(activity,
					Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
		}
	}

	public static boolean hasStoragePermission(Activity activity) {

		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			return true;
		} else {
			return (ContextCompat.checkSelfPermission(activity,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
		}
	}
}
