/*
 * Keeps recording settings and state in the private SharedPreferences file "RecAppPreferences"
 * through a lazily created singleton. Each setter opens the file, writes one key and commits; each
 * getter reads one key with its own fallback default. The instance fields are only key names, so
 * the values live in the file and every Context of the app sees the same ones. setAudioSource also
 * writes a readable label that follows the numeric source.
 */
package com.message.rec.what.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;

public class RecPreferences {

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static RecPreferences instance = null;
	/**
	 * Keys under which each setting is stored. Renaming one leaves values already saved under the
	 * old name unread.
	 */
	private String prefVidWidth = "vid_width";
	private String prefVidHeight = "vid_height";
	private String prefFileType = "file_type";
	private String prefFrameRate = "frame_rate";
	private String prefRecDelay = "rec_delay";
	private String prefOutDirectory = "out_directory";
	private String prefScrDpi = "scr_dpi";
	private String prefScrHeight = "scr_height";
	private String prefAudSource = "aud_source";
	private String prefStrAudSource = "str_aud_source";
	private String prefIsRecording = "is_recording";
	private String prefOngoingRecordingPath = "ongoing_recording_path";
	private String prefPublisherName = "publisher_name";
	private String prefBitRate = "bit_rate";

	private RecPreferences() {
	}

	/**
	 * Checks instance both outside and inside the class lock, so only the first caller that takes
	 * the lock constructs it.
	 */
	public static RecPreferences getInstance() {
		if (instance == null) {
			synchronized (RecPreferences.class) {
				if (instance == null) {
					instance = new RecPreferences();
				}
			}
		}
		return instance;
	}

	public void setVideoWidth(Context context, int vidWidth) {
		// The file name is repeated in every method. Changing it in only some of them would split
		// the settings across two files.
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(prefVidWidth, vidWidth);
		// commit writes synchronously on the calling thread, unlike apply. Every setter here does
		// the same.
		editor.commit();
	}

	public int getVideoWidth(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// An unset width reads as -1, while an unset height reads as 1280.
		return preferences.getInt(prefVidWidth, -1);
	}

	public void setVideoHeight(Context context, int vidHeight) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(prefVidHeight, vidHeight);
		editor.commit();
	}

	public int getVideoHeight(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		return preferences.getInt(prefVidHeight, 1280);
	}

	public void setBitRate(Context context, int bitRate) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(prefBitRate, bitRate);
		editor.commit();
	}

	/**
	 * Unlike the other getters, the caller supplies the value returned when no bit rate has been
	 * stored.
	 */
	public int getBitRate(Context context, int def) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		return preferences.getInt(prefBitRate, def);
	}

	public void setFileType(Context context, String fileType) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(prefFileType, fileType);
		editor.commit();
	}

	public String getFileType(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// The default extension includes its leading dot.
		return preferences.getString(prefFileType, ".mp4");
	}

	public void setFrameRate(Context context, int frameRate) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(prefFrameRate, frameRate);
		editor.commit();
	}

	public String getPublisherName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		return preferences.getString(prefPublisherName, "examplepublisher");
	}

	public void setPublisherName(Context context, String publisherName) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(prefPublisherName, publisherName);
		editor.commit();
	}

	public int getFrameRate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// An unset frame rate reads as 30.
		return preferences.getInt(prefFrameRate, 30);
	}

	public void setRecDelay(Context context, int delay) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(prefRecDelay, delay);
		editor.commit();
	}

	public int getRecDelay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// An unset delay reads as 3.
		return preferences.getInt(prefRecDelay, 3);
	}

	/**
	 * Stores the screen height under prefScrHeight. An unset height reads as 1280 in getScrHeight.
	 */
	public void setScrHeight(Context context, int delay) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(prefScrHeight, delay);
		editor.commit();
	}

	public int getScrHeight(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		return preferences.getInt(prefScrHeight, 1280);
	}

	public String getOutDirectory(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// Returns the fixed sdcard path whenever the key has no stored value.
		return preferences.getString(prefOutDirectory, "/storage/sdcard0/VideoCallRecorder");
	}

	/**
	 * Passing null removes the key, so it reads back as null, the same as never set.
	 */
	public void setOngoingRecordingPath(Context context, String path) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(prefOngoingRecordingPath, path);
		editor.commit();
	}

	public String getScrDpi(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// The default matches CommonUtils.setDensityDir's final fallback. The stored folder names
		// end with a slash, like this default.
		return preferences.getString(prefScrDpi, "xhdpi/");
	}

	public void setScrDpi(Context context, String scrDpi) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(prefScrDpi, scrDpi);
		editor.commit();
	}

	public String getOngoingRecordingPath(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// Returns null when no recording path is stored, so callers must check for null before
		// using it as a path.
		return preferences.getString(prefOngoingRecordingPath, null);
	}

	/**
	 * The flag is kept in the file, so it survives a process restart until it is set false again.
	 */
	public void setRecording(Context context, boolean value) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(prefIsRecording, value);
		editor.commit();
	}

	public boolean isRecording(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		return preferences.getBoolean(prefIsRecording, false);
	}

	/**
	 * Stores the numeric source, then a label derived from it. For example, VOICE_CALL gives
	 * "Voice Call", MIC gives "Mic", and any other value, such as CAMCORDER, keeps "Default".
	 */
	public void setAudioSource(Context context, int audSource) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(prefAudSource, audSource);
		editor.commit();

		String strAudSource = "Default";

		if (audSource == MediaRecorder.AudioSource.VOICE_CALL) {
			strAudSource = "Voice Call";
		} else if (audSource == MediaRecorder.AudioSource.MIC) {
			strAudSource = "Mic";
		}

		// The label goes in a second, separate commit, so a reader between the two writes can see
		// the new number with the old label.
		setStrAudioSource(context, strAudSource);
	}

	public int getAudioSource(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// An unset source reads as MIC, while getStrAudioSource returns "Default" for the same
		// unset state.
		return preferences.getInt(prefAudSource, MediaRecorder.AudioSource.MIC);
	}

	/**
	 * Private, so the label changes only through setAudioSource and stays paired with the numeric
	 * source.
	 */
	private void setStrAudioSource(Context context, String strAudioSource) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(prefStrAudSource, strAudioSource);
		editor.commit();
	}

	public String getStrAudioSource(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("RecAppPreferences", Context.MODE_PRIVATE);
		// Returns "Default" when setAudioSource has never run.
		return preferences.getString(prefStrAudSource, "Default");
	}
}
