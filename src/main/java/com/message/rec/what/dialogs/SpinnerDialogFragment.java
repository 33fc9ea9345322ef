/*
 * Lists SpinnerItem entries in a RecyclerView under a title. show stores the items, an action code
 * and the title in the fragment arguments and keeps the instance in a static field. onCreateView
 * loads the fonts from assets and builds the list, then reads the arguments back. It passes the
 * action as selectionType, together with the listener, to a SpinnerItemAdapter. The items survive
 * recreation through the arguments, while the listener then falls back to the hosting activity.
 */
package com.message.rec.what.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.message.rec.what.R;
import com.message.rec.what.adapter.SpinnerItemAdapter;
import com.message.rec.what.events.DeletionListener;
import com.message.rec.what.models.SpinnerItem;
import com.message.rec.what.utils.CommonUtils;

import java.util.ArrayList;

/**
 * Dialog that shows a list of spinner items
 */
public class SpinnerDialogFragment extends DialogFragment {

    /**
     * Static, so dismissDialog only reaches the last dialog shown, or the one the system recreated
     * in its place. Cleared when that dialog is destroyed.
     */
    private static SpinnerDialogFragment instance;
    private View rootView;
    private Activity activity;
    private DeletionListener listener;
    private static String TAG = "SpinnerItemDialog";
    private ArrayList<SpinnerItem> items = new ArrayList<>();
    private SpinnerItemAdapter adapter;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    /**
     * Set from the action argument in bindArguments before the adapter is built.
     */
    private int selectionType = 0;
    /**
     * Row height in dp, used to size the list's minimum height.
     */
    private int itemHeightDp = 42;
    private LinearLayoutManager layoutManager;
    /**
     * The regular face goes to the adapter for the rows, and the bold face to the title.
     */
    private Typeface regularTypeface, boldTypeface;
    private static String ARG_ITEMS = "arr_list";
    private static String ARG_ACTION = "act";
    private static String ARG_TITLE = "ttl";
    /**
     * Filled on the first bindArguments call; later calls reuse it.
     */
    private Bundle bundle;
    private String title;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView = inflater.inflate(R.layout.custom_dialog, null);
        activity = getActivity();
        // A dialog recreated with its activity, as on rotation, reports to the new activity.
        instance = this;
        if (listener == null)
            listener = (DeletionListener) activity;
        // The fonts load before initViews, which applies the bold face to the title.
        regularTypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/myriad_roman.otf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(),
                "fonts/myriad_roman_bold.OTF");
        // initViews must run before bindArguments, which fills the title view and list that
        // initViews finds.
        initViews();
        bindArguments();
        return rootView;
    }

    private void initViews() {
        tvTitle = (TextView) rootView.findViewById(R.id.dialog_title);
        tvTitle.setTypeface(boldTypeface);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.spinner_recycler_view);
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
        // With auto-measure off, bindArguments gives the list a minimum height sized to its item
        // count.
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupAdapter() {
        // The first call creates the adapter with the current items and selectionType. Later calls
        // only notify it and do not hand it a new list.
        if (adapter == null) {
            adapter = new SpinnerItemAdapter(activity, items, listener, selectionType, regularTypeface);
            recyclerView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    private void bindArguments() {
        if (bundle == null)
            bundle = getArguments();
        // show always stores the title key, even for a null title, so a dialog opened through show
        // keeps its title view visible.
        if (bundle.containsKey(ARG_TITLE)) {
            title = bundle.getString(ARG_TITLE);
            tvTitle.setText(title);
        } else
            tvTitle.setVisibility(View.GONE);

        // The action passed to show, for example 6 from the error dialog, is handed to the adapter
        // as selectionType.
        selectionType = bundle.getInt(ARG_ACTION);
        items = bundle.getParcelableArrayList(ARG_ITEMS);
        // For example, 4 items at 42 dp give a minimum height of dpToPx(168).
        recyclerView.setMinimumHeight(CommonUtils.dpToPx(items.size() * itemHeightDp));
        setupAdapter();
    }

    public static void show(Activity activity, DeletionListener listener,
                            ArrayList<SpinnerItem> items,
                            int action, String title) {
        instance = new SpinnerDialogFragment();

        Bundle bundle = new Bundle();
        // The items are stored as parcelables, so the system can restore the list when it
        // recreates the dialog.
        bundle.putParcelableArrayList(ARG_ITEMS, items);
        bundle.putInt(ARG_ACTION, action);
        bundle.putString(ARG_TITLE, title);
        instance.setArguments(bundle);
        // The listener lives only in a field, so after recreation onCreateView casts the activity
        // instead.
        instance.listener = listener;
        // The activity must be a FragmentActivity, since the support fragment manager is used.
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
            // Clearing the field at once keeps a repeated dismissDialog call from acting twice.
            instance.dismiss();
            instance = null;
        }
    }
}
