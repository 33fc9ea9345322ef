/*
 * Static helpers used across the app: starting share, view and store intents on an Activity;
 * deleting files; checking for and launching installed packages; storing a density folder name in
 * RecPreferences; loading images through Glide with ImageLoadListener; and formatting sizes and
 * durations for display. The class holds no state beyond its static strings.
 */
package com.message.rec.what.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.message.rec.what.MyApplication;

import java.io.File;
import java.text.DecimalFormat;

public class CommonUtils {
	private static String TAG = "Constants";
	private static String DIR_MDPI = "mdpi/";
	private static String DIR_HDPI = "hdpi/";
	private static String DIR_XHDPI = "xhdpi/";
	private static String DIR_XXHDPI = "xxhdpi/";
	private static String DIR_XXXHDPI = "xxxhdpi/";

	public static String KEY_SUCCESS = "success";
	public static String KEY_RESPONSE = "response";
	public static String KEY_DATA = "data";
	public static String KEY_ID = "id";
	public static String KEY_APP_ID = "app_id";
	public static String KEY_APP_NAME = "app_name";
	public static String KEY_PUBLISHER_NAME = "publisher_name";
	public static String KEY_PACKAGE_NAME = "package_name";
	public static String KEY_REMOTE_URL = "remote_url";
	public static String KEY_LOGO = "logo";
	public static String KEY_STATUS = "status";

	/**
	 * Web store page prefix. The package name is appended to it to build the link used by shareApp
	 * and by rateApp's fallback.
	 */
	private static String PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=";

	// Logging is disabled.
	public static void log(String TAG, String logMess) {
	}

	public static void shareVideo(Activity activity, String shareVideoPath) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareIntent.setType("video/mp4");
		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + shareVideoPath));

		activity.startActivityForResult(Intent.createChooser(shareIntent, "Share Your Video"), 11);
	}

	/**
	 * Returns true only when the file existed and was deleted. A missing path gives false without
	 * throwing.
	 */
	public static boolean deleteFile(String filePath) {

		File file = new File(filePath);
		if (file.exists()) {
			return file.delete();
		}
		return false;
	}

	public static boolean deleteFile(File file) {

		if (file.exists()) {
			return file.delete();
		}

		return false;
	}

	/**
	 * Opens url in whatever app handles ACTION_VIEW. Any exception, including no matching app, is
	 * swallowed, so the call then does nothing.
	 */
	public static void openUrl(Activity activity, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
		}
	}

	/**
	 * Reports installation by asking PackageManager for the package info; NameNotFoundException
	 * means the package is absent.
	 */
	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public static void openUrl2(Activity activity, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
		}
	}

	/**
	 * Any failure to start the package's launch intent, such as the package having none, is caught
	 * and ignored.
	 */
	public static void launchApp(Context mContext, String packageName) {
		try {
			Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
			mContext.startActivity(launchIntent);
		} catch (Exception e) {
		}
	}

	public static void shareApp(Activity activity) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_TEXT, PLAY_STORE_URL + activity.getPackageName());
		activity.startActivity(Intent.createChooser(i, "Share on Social Media"));
	}

	/**
	 * Tries the market: scheme first. If no app handles it, it falls back to the web store page,
	 * and that second start is not guarded.
	 */
	public static void rateApp(Activity activity) {
		try {
			activity.startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
		} catch (ActivityNotFoundException anf) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_URL + activity.getPackageName())));
		}
	}

	/**
	 * Maps display density to a folder name saved through RecPreferences.setScrDpi. A density of
	 * 1.0 up to 1.5 gives hdpi/; above 1.5 up to 2.0 gives xhdpi/; 3.0 up to below 4 gives
	 * xxhdpi/; 4 and above gives xxxhdpi/. Anything else, e.g. 0.75 or 2.625, reaches the last
	 * branch and gives xhdpi/.
	 */
	public static void setDensityDir(float density, Activity activity) {
		if (density == 1.0F) {
			RecPreferences.getInstance().setScrDpi(activity, DIR_HDPI);
		} else if (density > 1.0F && density <= 1.5) {
			RecPreferences.getInstance().setScrDpi(activity, DIR_HDPI);
		} else if (density > 1.5 && density <= 2.0F) {
			RecPreferences.getInstance().setScrDpi(activity, DIR_XHDPI);
		} else if (density >= 3.0 && density < 4) {
			RecPreferences.getInstance().setScrDpi(activity, DIR_XXHDPI);
		} else if (density >= 4) {
			RecPreferences.getInstance().setScrDpi(activity, DIR_XXXHDPI);
		} else {
			RecPreferences.getInstance().setScrDpi(activity, DIR_XHDPI);
		}
	}

	public static void loadImage(String imageUrl, ImageView imageView) {
		log(TAG, imageUrl);
		try {
			// Requests a half-size thumbnail first and caches the source on disk.
			// ImageLoadListener then sets the drawable or a gray fallback, and exceptions thrown
			// while building the request are ignored.
			Glide.with(MyApplication.getInstance()).load(imageUrl).thumbnail(0.5F).diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(new ImageLoadListener(imageView)).into(imageView);
		} catch (Exception e) {

		}
	}

	/**
	 * Multiplies by the system display density and truncates toward zero; e.g. 10 dp at density
	 * 2.625 gives 26 px.
	 */
	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Sizes of zero or less return "0 Byte" before the logarithm, which would be undefined for
	 * them.
	 */
	public static String formatFileSize(long size) {
		if (size <= 0)
			return "0 Byte";
		String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
		// The base-1024 logarithm picks the unit. For 1536, log10(1536)/log10(1024) ≈ 1.06, which
		// truncates to 1; 1536/1024 = 1.5, so the result is "1.5 KB".
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
	}

	/**
	 * Drops the fractional second, then splits the rest. 3,725,000 ms is 3725 s, which is 1 h, 2
	 * min and 5 s, giving "1:02:05". Under an hour, 65,000 ms gives "01:05".
	 */
	public static String formatDuration(long milliseconds) {
		long seconds_total = milliseconds / 1000;
		int seconds = (int) seconds_total % 60;
		int mins = (int) (seconds_total / 60) % 60;
		int hours = (int) seconds_total / 3600;

		String formattedDuration = "00:00";

		if (hours > 0) {
			formattedDuration = String.format("%d:%02d:%02d", hours, mins, seconds);
		} else {
			formattedDuration = String.format("%02d:%02d", mins, seconds);
		}

		return formattedDuration;
	}
}
