/*
 * Lists every recording in the app folder and deletes them all on request. onCreate shows stored
 * banner ads and starts an ad refresh, wires up the views and ads, and loads videos with seeAll
 * false, which queues every video in pendingVideos. Delete-all runs one file at a time:
 * processPendingVideos deletes the head of the queue and tells the adapter to remove it. A
 * deletion result with code 11 runs the next step, and codes 8 and 12 broadcast a path or "-1" to
 * DeletionReceiver.
 */
package com.message.rec.what;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.message.rec.what.custom.CustomLinearLayoutManager;
import com.message.rec.what.custom.CustomTypefaceSpan;
import com.message.rec.what.database.LocalAdRepository;
import com.message.rec.what.events.DeletionReceiver;
import com.message.rec.what.models.MediaFileItem;
import com.message.rec.what.utils.CommonUtils;

import java.io.File;

public class RecordedListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hides the base field, so methods inherited from BaseActivity still log with the base tag.
     */
    private String logTag = "RecordedListActivity";
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recorded_list_activity);
        activity = RecordedListActivity.this;
        // Must be set before fetchBanners, which reads the repository at once.
        adRepository = new LocalAdRepository(activity);
        typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/myriad_roman.otf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/myriad_roman_bold.OTF");
        fetchBanners( activity);
        initViews();
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // adView is assigned in initViews, so initViews must run before this line.
        adView.loadAd(adRequest);
        updateAdVisibility();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // This is the same folder buildOutputPath writes new recordings to.
        recordingsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), MainHomeActivity.folderName);
        // Passing false means no "See All" card and every video queued in pendingVideos.
        loadVideosAsync(recordingsDir, false);
        initInterstitial();

    }

    /**
     * Shows the banner when any active network exists and hides it otherwise. It is called only
     * from onCreate, so later connectivity changes are not reflected.
     */
    private void updateAdVisibility() {
        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr.getActiveNetworkInfo() != null) {
            if(adView.getVisibility()== View.GONE){
                adView.setVisibility(View.VISIBLE);
            }
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        noDataMessage = (TextView) findViewById(R.id.no_data_message);
        noDataMessage.setTypeface(typefaceRegular);
        noDataMessage.setText(Html.fromHtml(getString(R.string.no_data_message_details)));
        noDataMessage.setOnClickListener(this);
        toolbar = (Toolbar) findViewById(R.id.app_toolbar);
        menuHolder = (LinearLayout) toolbar.findViewById(R.id.menu_holder);
        menuHolder.setOnClickListener(this);
        // Kept hidden until a load or deletion step finds videos; UpdateListTask and
        // processPendingVideos show it.
        menuHolder.setVisibility(View.GONE);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(typefaceRegular);
        recyclerView = (RecyclerView) findViewById(R.id.recorded_video_recycler_view);
        layoutManager = new CustomLinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        // Set after the layout manager is attached to the RecyclerView.
        layoutManager.setAutoMeasureEnabled(false);
        adView = (AdView) findViewById(R.id.ad_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the banner auto-slide that onPause stopped. autoSlideTask exists only after
        // setupPager has received ads.
        if(handler!=null&&autoSlideTask!=null) {
            handler.postDelayed(autoSlideTask, slideIntervalMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(handler!=null) {
            // Passing null removes every pending callback on this handler, including
            // autoSlideTask, which onResume posts again.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                showInterstitial();
                this.finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDeletionResult(int requestCode, Object obj) {
        switch (requestCode) {
            // Code 11 runs the next step of the delete-all queue.
            case 11:
                processPendingVideos();
                break;
            case 8:
                // For code 8, obj must be a MediaFileItem, or the cast throws.
                MediaFileItem deletedItem = (MediaFileItem) obj;
                broadcastPath(deletedItem.getPath());
                break;
            case 12:
                // Code 12 broadcasts the literal path "-1".
                broadcastPath("-1");
                break;
        }
    }

    private void broadcastPath(String filePath) {
        // Reaches receivers registered for ACTION_FILE_DELETE, with the path (or null or "-1") in
        // EXTRA_FILE_PATH.
        Intent intent = new Intent(DeletionReceiver.ACTION_FILE_DELETE);
        intent.putExtra(DeletionReceiver.EXTRA_FILE_PATH, filePath);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_holder:
                showOverflowMenu(menuHolder, activity);
                break;
            case R.id.no_data_message:
                showInterstitial();
                this.finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            showInterstitial();
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the regular typeface to each top-level menu item and to every item in its submenu
     * before showing the popup.
     */
    private void showOverflowMenu(View v, Activity activity) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.getMenuInflater().inflate(R.menu.menu_delete_all, popup.getMenu());
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    CustomTypefaceSpan.applyFontToMenuItem(subMenuItem, typefaceRegular);
                }
            }
            CustomTypefaceSpan.applyFontToMenuItem(item, typefaceRegular);
        }
        popup.setOnMenuItemClickListener(new RecordedListMenuListener(this));

        popup.show();
    }

    final void confirmDeleteAll() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setMessage("Are you sure you want to delete all?");
        dialogBuilder.setPositiveButton("Yes",new DeleteAllConfirmListener(this));
        dialogBuilder.setNegativeButton("No", new DismissDialogListener(this));
        Dialog dialog = dialogBuilder.create();
        dialog.show();
        // Looked up after show(), because the dialog's views are created when it is shown.
        TextView textView = (TextView) dialog.findViewById(android.R.id.message);
        Button positiveButton = (Button) dialog.getWindow().findViewById(android.R.id.button1);
        Button negativeButton = (Button) dialog.getWindow().findViewById(android.R.id.button2);
        textView.setTypeface(RecordedListActivity.this.typefaceRegular);
        positiveButton.setTypeface(RecordedListActivity.this.typefaceRegular);
        negativeButton.setTypeface(RecordedListActivity.this.typefaceRegular);
    }

    /**
     * First sets the empty or non-empty state from videos; an empty list also broadcasts a null
     * path. It then takes one file from the queue. If deletion succeeds, the adapter removes that
     * item; if it fails, the method recurses at once to the next file. When the queue is empty,
     * the loading dialog is closed. For example, with [a, b] where deleting a fails, b is polled
     * and removed in the same call.
     */
    final void processPendingVideos() {
        if (videos.size() == 0) {
            noDataMessage.setVisibility(View.VISIBLE);
            menuHolder.setVisibility(View.GONE);
            broadcastPath(null);
        } else {
            menuHolder.setVisibility(View.VISIBLE);
            noDataMessage.setVisibility(View.GONE);
        }
        MediaFileItem currentItem = null;
        if (pendingVideos != null
                &&pendingVideos.size() != 0) {
            currentItem = pendingVideos.poll();
            File currentFile = currentItem.getFile();
            boolean deleted = CommonUtils.deleteFile(currentFile);
            if (deleted) {
                videoListAdapter.removeRecording(currentItem);
            } else {
                processPendingVideos();
            }
        } else {
            hideLoading();
        }
    }

    /**
     * The dialog is indeterminate and cannot be cancelled; hideLoading dismisses it once the queue
     * is empty.
     */
    final void showLoading() {
        loadingDialog = ProgressDialog.show(this, "", "Please wait ...", true);
        loadingDialog.setCancelable(false);
    }

    private void hideLoading() {
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }

    }
}
