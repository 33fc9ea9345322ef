/*
 * Shows an error message built from the stored audio source setting, with a button to change it.
 * The static show method creates the fragment, stores it in a static field and gives it a
 * listener; onCreateView falls back to the hosting activity. Pressing the button builds the
 * selectable audio sources with the stored one marked. It then opens SpinnerDialogFragment with
 * that list, action 6 and the same listener, and dismisses this dialog.
 */
package com.message.rec.what.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.message.rec.what.R;
import com.message.rec.what.events.DeletionListener;
import com.message.rec.what.models.SpinnerItem;
import com.message.rec.what.utils.RecPreferences;

import java.util.ArrayList;

public class ErrorDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so dismissDialog only reaches the last dialog shown, or the one the system recreated
     * in its place. Cleared when that dialog is destroyed.
     */
    private static ErrorDialogFragment instance;
    private View rootView;
    private Activity activity;
    private Resources resources;
    /**
     * Loaded from the audio source array resource on each button click.
     */
    private String[] items;
    private Button btnChange;
    private DeletionListener listener;
    private static String TAG = "SpinnerItemDialog";
    private ArrayList<SpinnerItem> itemArrayList = new ArrayList<>();
    private int selectedIndex = 0;

    private TextView tvMessage;
    /**
     * Read in onCreateView and inserted into the error message text.
     */
    private String savedAudioSource;

    @Override
    public void onStart() {
        // After super.onStart(), the window is sized to wrap its content again.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // requestFeature must come before the window's content is set, so it runs first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window leaves only the layout's own background visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView = inflater.inflate(R.layout.error_custom_dialog, null);
        activity = getActivity();
        // A dialog recreated with its activity, as on rotation, reports to the new activity.
        instance = this;
        // A listener passed to show takes priority. After recreation the field is empty again, so
        // the activity must implement DeletionListener or the cast throws.
        if (listener == null)
            listener = (DeletionListener) activity;
        savedAudioSource = RecPreferences.getInstance().getStrAudioSource(activity);
        resources = activity.getResources();
        initViews();
        return rootView;
    }

    private void initViews() {
        btnChange = (Button) rootView.findViewById(R.id.change_btn);
        btnChange.setOnClickListener(this);
        String message = resources.getString(R.string.error_message,
                savedAudioSource);
        tvMessage = (TextView) rootView.findViewById(R.id.error_message);
        // Html.fromHtml lets the error_message resource carry markup around the inserted audio
        // source.
        tvMessage.setText(Html.fromHtml(message));
    }

    public static void show(Activity activity, DeletionListener listener) {
        instance = new ErrorDialogFragment();
        instance.listener = listener;
        // The cast requires the activity to be a FragmentActivity, since the support fragment
        // manager is used.
        instance.show(((FragmentActivity) activity).getSupportFragmentManager(), TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static field is cleared only if no newer dialog has replaced it.
        if (instance == this)
            instance = null;
    }

    public static void dismissDialog() {
        if (instance != null) {
            // Clearing the field at once, before onDestroy runs, stops a second call from
            // dismissing again.
            instance.dismiss();
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_btn:
                items = resources.getStringArray(R.array.audio_source_array);
                populateItems(items, RecPreferences.getInstance().getStrAudioSource
                        (activity), null);
                // The items are stored in the spinner dialog's arguments, so that list survives
                // the spinner dialog's recreation.
                SpinnerDialogFragment.show(activity, listener, itemArrayList, 6, "Audio Source");
                // This dialog is dismissed only after the spinner dialog has been requested.
                ErrorDialogFragment.dismissDialog();
                break;
        }

    }

    /**
     * Builds one SpinnerItem per array entry, with its index as the position. The entry that
     * matches mode, ignoring case, gets selected = 1. For example, entries {"A","B"} with mode "b"
     * mark position 1.
     */
    private void populateItems(String[] items, String mode, String exten) {
        // A fresh list on each call keeps repeated clicks from piling up duplicates.
        itemArrayList = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            SpinnerItem item = new SpinnerItem();
            item.setPosition(i);
            if (items[i].equalsIgnoreCase(mode)) {
                item.setSelected(1);
            }
            // With a suffix, the title gets it appended and the entry must parse as an int.
            // onClick passes null, so titles are the raw entries.
            if (exten != null) {
                item.setTitle(items[i] + " " + exten);
                item.setValue(Integer.parseInt(items[i]));

            } else {
                item.setTitle(items[i]);
            }
            itemArrayList.add(item);
        }
    }
}
