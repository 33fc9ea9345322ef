/*
 * Runs the main screen of a screen recorder. It feeds a MediaProjection virtual display into a
 * MediaRecorder, keeps the recording settings in a navigation drawer and lists saved recordings. A
 * tap on the record button starts recording at once or after a countdown, and both routes end in
 * toggleRecording, then startRecording. The first start asks for capture consent and finishes in
 * onActivityResult; later starts reuse the projection. Values picked in SpinnerDialogFragment come
 * back through onDeletionResult under the dialog's request code and are written to RecPreferences,
 * the drawer texts and the fields. The recording flag lives both in isRecording and in
 * RecPreferences, and each start, stop and failure path updates the two together.
 */
package com.message.rec.what;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.message.rec.what.countdown.CountdownText;
import com.message.rec.what.countdown.CountdownListener;
import com.message.rec.what.custom.CustomLinearLayoutManager;
import com.message.rec.what.database.LocalAdRepository;
import com.message.rec.what.dialogs.ErrorDialogFragment;
import com.message.rec.what.dialogs.SpinnerDialogFragment;
import com.message.rec.what.events.DeletionReceiver;
import com.message.rec.what.utils.CommonUtils;
import com.message.rec.what.utils.PermissionUtils;
import com.message.rec.what.utils.RecPreferences;
import com.message.rec.what.models.SpinnerItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Serves as the click listener for every drawer cell and for the record button. It also receives
 * dialog and broadcast results through onDeletionResult and countdown completion through
 * onCountdownFinished.
 */
public class MainHomeActivity extends BaseActivity implements View.OnClickListener, CountdownListener {

    /**
     * Name of the recordings folder, resolved under the external storage root in onCreate.
     */
    public static String folderName = "VideoCallRecorder";

    private TextView fileTypeTitle,
            audioSourceTitle, outputDirectoryTitle, recordingDelayTitle, frameRateTitle,
            videoQualityTitle, bitRateTitle, moreAppsTitle, rateAppsTitle, shareAppsTitle;
    private Resources resources;
    /**
     * Holds the string array last loaded for a settings dialog and is overwritten on each cell
     * click.
     */
    private String[] options;
    private TextView fileTypeText, audioSourceText, outputDirectoryText, recordingDelayText, frameRateText, videoQualityText, bitRateText;
    /**
     * buildSpinnerItems replaces this with a fresh list each time, so a list already handed to a
     * dialog is not changed later.
     */
    private ArrayList<SpinnerItem> spinnerItems = new ArrayList<>();
    private DeletionReceiver recordingReceiver;
    /**
     * highResHeight is compared with the stored screen height. With a height of 1920,
     * isHighRes is true and bitRateMb becomes 5. At exactly 1280, isHighRes is true but bitRateMb
     * stays 2.
     */
    private int highResHeight = 1280, maxHeight = 1920,
            bitRateMb = 2;

    private FloatingActionButton recordButton;
    private MediaProjectionManager projectionManager;
    /**
     * A new recorder is created for each start in startRecording and released by stopRecording or
     * by the failure paths.
     */
    MediaRecorder mediaRecorder;
    /**
     * Obtained once after the user consents and reused for every later start; it is stopped in
     * onDestroy.
     */
    MediaProjection mediaProjection;
    /**
     * Non-null while a capture is active; onResume uses a null value to detect a stale recording
     * flag.
     */
    private VirtualDisplay virtualDisplay;
    private int screenDensity;
    private MediaProjectionCallback projectionCallback;
    /**
     * Set to a fresh timestamped path before configureRecorder runs, because configureRecorder
     * hands it to the recorder and to RecPreferences.
     */
    private String outputPath;
    /**
     * Set when the back key sends the task to the background during a recording or countdown.
     */
    private boolean sentToBackground;
    /**
     * Blocks a second countdown from starting while one is running; cancelCountdown and
     * stopRecording clear it.
     */
    private boolean countingDown;
    private boolean isHighRes;
    private CountdownText countdownAnimator;
    private TextView animationTextView;
    /**
     * Sentinel delay meaning no countdown. buildSpinnerItems gives the "None" item this value, and
     * bindDrawerViews and onClick map it back to the label.
     */
    private int noDelayValue = -1;
    /**
     * Compared case-sensitively with the delay options in buildSpinnerItems, so the resource entry
     * must match it exactly.
     */
    private String noneLabel = "None";

    private LinearLayout drawerMenuHolder;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fonts are loaded before bindViews and bindDrawerViews because both apply them.
        activity = this;
        typefaceRegular = Typeface.createFromAsset(getAssets(), "fonts/myriad_roman.otf");
        typefaceBold = Typeface.createFromAsset(getAssets(), "fonts/myriad_roman_bold.OTF");
        adRepository = new LocalAdRepository(activity);
        fetchBanners(activity);

        // Only densityDpi is kept here, for createDisplay; the metrics' density goes to
        // CommonUtils.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenDensity = metrics.densityDpi;
        measureScreen(activity);
        CommonUtils.setDensityDir(metrics.density, activity);

        // Restores the flag from preferences, because it outlives this activity instance; onResume
        // checks it again against virtualDisplay.
        isRecording = RecPreferences.getInstance().isRecording(activity);
        CommonUtils.log("DestroyCheck", "OnCreate call hoise");

        resources = activity.getResources();
        previewWidth = RecPreferences.getInstance().getVideoWidth(this);
        previewHeight = RecPreferences.getInstance().getVideoHeight(this);
        frameRate = RecPreferences.getInstance().getFrameRate(this);
        fileExtension = RecPreferences.getInstance().getFileType(this);
        recordingDelay = RecPreferences.getInstance().getRecDelay(this);
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);

        // isHighRes is also passed to loadBannerAd at the end of onCreate.
        int scrHeight = RecPreferences.getInstance().getScrHeight(activity);
        if (scrHeight >= highResHeight) {
            isHighRes = true;
        } else {
            isHighRes = false;
        }
        if(scrHeight > highResHeight){
            bitRateMb = 5;
        }

        // The receiver reports back through onDeletionResult on this activity. Any exception from
        // registration is ignored.
        recordingReceiver = new DeletionReceiver();
        recordingReceiver.setListener(this);
        try {
            registerReceiver(recordingReceiver, new IntentFilter(DeletionReceiver.ACTION_FILE_DELETE));
        } catch (Exception e) {
        }

        // bindDrawerViews must run after the bitRateMb adjustment above, because it shows
        // getBitRate(this, bitRateMb). bindViews must run before setSupportActionBar, because it
        // binds the toolbar.
        bindViews();
        bindDrawerViews();
        askForPermissions();

        adRequest = new AdRequest.Builder().build();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        projectionCallback = new MediaProjectionCallback(this);

        // The recording list is loaded from this directory here, after each stop and on
        // list-related results in onDeletionResult.
        recordingsDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), folderName);
        loadVideosAsync(recordingsDir, true);

        loadBannerAd(AdSize.MEDIUM_RECTANGLE, isHighRes);
        initInterstitial();
    }

    /**
     * Binds every drawer cell to this click listener and fills each value text from
     * RecPreferences, using the same formats the dialogs later write back.
     */
    private void bindDrawerViews() {

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        subtitleView = (TextView) navigationView.findViewById(R.id.left_menu_title);
        subtitleView.setTypeface(typefaceRegular);

        videoQualityCell = (LinearLayout) navigationView.findViewById(R.id.video_quality_cell);
        videoQualityCell.setOnClickListener(this);

        audioSourceCell = (LinearLayout) navigationView.findViewById(R.id.audio_source_cell);
        audioSourceCell.setOnClickListener(this);

        outputDirectoryCell = (LinearLayout) navigationView.findViewById(R.id.output_directory_cell);
        outputDirectoryCell.setOnClickListener(this);

        recordingDelayCell = (LinearLayout) navigationView.findViewById(R.id.recording_delay_cell);
        recordingDelayCell.setOnClickListener(this);

        bitRateCell = (LinearLayout) navigationView.findViewById(R.id.bit_rate_cell);
        bitRateCell.setOnClickListener(this);

        frameRateCell = (LinearLayout) navigationView.findViewById(R.id.frame_rate_cell);
        frameRateCell.setOnClickListener(this);

        fileTypeCell = (LinearLayout) navigationView.findViewById(R.id.file_type_cell);
        fileTypeCell.setOnClickListener(this);

        moreAppsCell = (LinearLayout) navigationView.findViewById(R.id.more_apps_cell);
        moreAppsCell.setOnClickListener(this);

        shareAppsCell = (LinearLayout) navigationView.findViewById(R.id.share_apps_cell);
        shareAppsCell.setOnClickListener(this);

        rateAppsCell = (LinearLayout) navigationView.findViewById(R.id.rate_apps_cell);
        rateAppsCell.setOnClickListener(this);

        videoQualityText = (TextView) navigationView.findViewById(R.id.vid_quality_text);
        videoQualityText.setTypeface(typefaceRegular);
        // Shown as "WIDTHxHEIGHT". onClick uses this text to mark the selected quality, and
        // onDeletionResult case 1 parses the same format.
        videoQualityText.setText(RecPreferences.getInstance().getVideoWidth(this)
                + "x" + RecPreferences.getInstance().getVideoHeight(this));

        fileTypeText = (TextView) navigationView.findViewById(R.id.file_type_text);
        fileTypeText.setTypeface(typefaceRegular);
        fileTypeText.setText(RecPreferences.getInstance().getFileType(this));

        frameRateText = (TextView) navigationView.findViewById(R.id.frame_rate_text);
        frameRateText.setTypeface(typefaceRegular);
        frameRateText.setText(RecPreferences.getInstance().getFrameRate(this) + " fps");

        bitRateText = (TextView) navigationView.findViewById(R.id.bit_rate_text);
        // bitRateMb is passed to getBitRate here, in onClick and in configureRecorder.
        bitRateText.setText(RecPreferences.getInstance().getBitRate(this, bitRateMb) + " MB");
        bitRateText.setTypeface(typefaceRegular);

        recordingDelayText = (TextView) navigationView.findViewById(R.id.recording_delay_text);
        recordingDelayText.setTypeface(typefaceRegular);
        // The -1 sentinel shows as "None"; any other value shows as, for example, "5 seconds",
        // matching the titles buildSpinnerItems makes.
        if (RecPreferences.getInstance().getRecDelay(activity) == noDelayValue) {
            recordingDelayText.setText(noneLabel);
        } else {
            recordingDelayText.setText(RecPreferences.getInstance().getRecDelay(this) + " seconds");
        }

        outputDirectoryText = (TextView) navigationView.findViewById(R.id.output_directory_text);
        outputDirectoryText.setTypeface(typefaceRegular);
        outputDirectoryText.setText(RecPreferences.getInstance().getOutDirectory(this));

        audioSourceText = (TextView) navigationView.findViewById(R.id.audio_source_text);
        audioSourceText.setTypeface(typefaceRegular);
        audioSourceText.setText(RecPreferences.getInstance().getStrAudioSource(this));

        fileTypeTitle = (TextView) navigationView.findViewById(R.id.file_type_text_title);
        fileTypeTitle.setTypeface(typefaceBold);

        audioSourceTitle = (TextView) navigationView.findViewById(R.id.audio_source_text_title);
        audioSourceTitle.setTypeface(typefaceBold);

        outputDirectoryTitle = (TextView) navigationView.findViewById(R.id.output_directory_text_title);
        outputDirectoryTitle.setTypeface(typefaceBold);

        recordingDelayTitle = (TextView) navigationView.findViewById(R.id.recording_delay_text_title);
        recordingDelayTitle.setTypeface(typefaceBold);

        frameRateTitle = (TextView) navigationView.findViewById(R.id.frame_rate_text_title);
        frameRateTitle.setTypeface(typefaceBold);

        videoQualityTitle = (TextView) navigationView.findViewById(R.id.vid_quality_text_title);
        videoQualityTitle.setTypeface(typefaceBold);

        bitRateTitle = (TextView) navigationView.findViewById(R.id.bit_rate_text_title);
        bitRateTitle.setTypeface(typefaceBold);

        moreAppsTitle = (TextView) navigationView.findViewById(R.id.more_apps_text_title);
        moreAppsTitle.setTypeface(typefaceBold);

        rateAppsTitle = (TextView) navigationView.findViewById(R.id.rate_apps_text_title);
        rateAppsTitle.setTypeface(typefaceBold);

        shareAppsTitle = (TextView) navigationView.findViewById(R.id.share_apps_text_title);
        shareAppsTitle.setTypeface(typefaceBold);
    }

    /**
     * Reconciles the stored recording flag with this instance's virtual display, sets the button
     * icon to match, and restarts the slide task that onPause cancelled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        hideSystemUi();
        isRecording = RecPreferences.getInstance().isRecording(activity);
        cancelNotification();

        if (recordButton != null) {
            if (isRecording) {
                // The flag says a recording is running but this instance has no display, so all
                // recording state is cleared and the button goes back to record.
                if (virtualDisplay == null) {
                    CommonUtils.log("DestroyCheck", "mVirtualDisplay null");
                    RecPreferences.getInstance().setRecording(activity, false);
                    isRecording = false;
                    countingDown = false;
                    RecPreferences.getInstance().setOngoingRecordingPath(activity, null);
                    recordButton.setImageResource(R.drawable.video_icon);
                } else {
                    recordButton.setImageResource(R.drawable.stop);
                }
            } else {
                recordButton.setImageResource(R.drawable.video_icon);
            }
        }

        // Restarts the auto slide that onPause removed.
        if(handler != null && autoSlideTask != null)
            handler.postDelayed(autoSlideTask, slideIntervalMillis);
    }

    @Override
    public void onPause() {
        super.onPause();
        showNotification();
        if (handler != null) {
            // A null token removes every pending callback and message on the handler, including
            // autoSlideTask.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Uses request code 1; the answer arrives in onRequestPermissionsResult.
     */
    private void askForPermissions() {
        if (!PermissionUtils.hasAudioPermission(this) || !PermissionUtils.hasStoragePermission(this)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Binds the toolbar, ad container, empty message, recordings list, progress bar and record
     * button. It finishes with initCountdown, which needs animationTextView bound first.
     */
    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        toolbar = (Toolbar) findViewById(R.id.app_toobar);
        drawerMenuHolder = (LinearLayout) toolbar.findViewById(R.id.menu_holder);
        drawerMenuHolder.setOnClickListener(this);
        titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setTypeface(typefaceRegular);

        adContainer = (LinearLayout) findViewById(R.id.ad_container);

        noDataMessage = (TextView) findViewById(R.id.tv_message);
        noDataMessage.setTypeface(typefaceRegular);
        noDataMessage.setText(Html.fromHtml(getString(R.string.no_data_message)));

        recyclerView = (RecyclerView) findViewById(R.id.recorded_video_recycler_view);
        // Auto-measure is off and the size is fixed, so the list does not re-measure itself when
        // its items change.
        layoutManager = new CustomLinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        recordButton = (FloatingActionButton) findViewById(R.id.start_record_btn);
        recordButton.setOnClickListener(this);

        animationTextView = (TextView) findViewById(R.id.animation_text_view);
        // The countdown view is drawn in a software layer.
        animationTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        CommonUtils.log("DestroyCheck", "onDestroy() called......");
        cancelNotification();
        // The receiver is unregistered whenever the field is set, paired with the registration in
        // onCreate.
        if (recordingReceiver != null) {
            unregisterReceiver(recordingReceiver);
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }

    /**
     * Request code 1 here is the screen-capture intent from startRecording. It does not clash with
     * the permission request's code 1, which goes to onRequestPermissionsResult.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // Consent refused: clear recording state, remove the output file that was already
            // assigned to the recorder, and release the recorder.
            if (resultCode != RESULT_OK) {
                RecPreferences.getInstance().setRecording(activity, false);
                isRecording = false;
                RecPreferences.getInstance().setOngoingRecordingPath(activity, null);
                CommonUtils.deleteFile(outputPath);
                mediaRecorder.release();
            } else {
                recordButton.setImageResource(R.drawable.stop);
                // Both the projection and the recorder's surface must exist before createDisplay
                // runs.
                mediaProjection = projectionManager.getMediaProjection(resultCode, data);
                mediaProjection.registerCallback(projectionCallback, null);
                virtualDisplay = createDisplay();
                // Any exception from prepare is ignored here; failures show up at start.
                try {
                    mediaRecorder.prepare();
                } catch (IllegalStateException | IOException e) {
                }

                try {
                    mediaRecorder.start();
                } catch (Exception e) {
                    // On a failed start, the partial file, the display and the recorder are
                    // dropped and the state is set to recording again. A fresh path is built and
                    // startRecording runs once more. mediaProjection is now set, so that call
                    // takes the branch that reuses the projection.
                    deleteOutputFile();
                    releaseVirtualDisplay();
                    mediaRecorder.release();
                    RecPreferences.getInstance().setRecording(activity, true);
                    isRecording = true;
                    outputPath = buildOutputPath(createTimestamp());
                    startRecording();
                }
            }
        }
    }

    /**
     * Only grantResults[0], the RECORD_AUDIO answer in the order requested, is checked. A denial,
     * or an empty array from a cancelled request, finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {

            case 1: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.menu_holder:
                openDrawer();
                break;

            case R.id.start_record_btn:
                // With a delay of -1 the button toggles at once. Otherwise a tap during recording
                // stops it, and taps during a running countdown do nothing.
                if (RecPreferences.getInstance().getRecDelay(activity) == noDelayValue) {
                    toggleRecording();
                } else if (isRecording) {
                    stopRecording();
                } else if (!countingDown) {
                    countingDown = true;
                    startCountdown();
                }
                break;

            case R.id.video_quality_cell:
                options = resources.getStringArray(R.array.quality_array);
                // For example, a 1080x1920 screen gives "1080x1920". If no standard option matches
                // it ignoring case, the extra list is offered with its first entry replaced by
                // that value.
                String currentVQ = screenWidth + "x" + screenHeight;
                boolean hasVQ = false;
                for (int i = 0; i < options.length; i++) {
                    if (currentVQ.equalsIgnoreCase(options[i])) {
                        hasVQ = true;
                        break;
                    }
                }
                // Resolutions not in the standard list are offered through the extra list
                String[] optVQ = options;
                if (!hasVQ) {
                    optVQ = resources.getStringArray(R.array.quality_array_extra);
                    optVQ[0] = currentVQ;
                }
                // The entry matching the drawer text is marked as selected.
                buildSpinnerItems(optVQ, videoQualityText.getText().toString().trim(), null);
                // The number passed here (1, 2, 10, 3, 4, 6) is the request code that comes back
                // to onDeletionResult.
                SpinnerDialogFragment.show(this, this, spinnerItems, 1, "Video Quality");
                break;

            case R.id.file_type_cell:
                options = resources.getStringArray(R.array.file_type_array);
                buildSpinnerItems(options, RecPreferences.getInstance().getFileType(this), null);
                SpinnerDialogFragment.show(this, this, spinnerItems, 2, "File Type");
                break;

            case R.id.bit_rate_cell:
                options = resources.getStringArray(R.array.bit_rate);
                // A non-null suffix makes buildSpinnerItems parse each option as an int, so every
                // bit rate option must be an integer string.
                buildSpinnerItems(options, String.valueOf(RecPreferences.getInstance().getBitRate(this, bitRateMb)), "MB");
                SpinnerDialogFragment.show(this, this, spinnerItems, 10, "Bit Rate");
                break;

            case R.id.frame_rate_cell:
                options = resources.getStringArray(R.array.frame_rate_array);
                buildSpinnerItems(options, String.valueOf(RecPreferences.getInstance().getFrameRate(this)), "fps");
                SpinnerDialogFragment.show(this, this, spinnerItems, 3, "Frame Rate");
                break;

            case R.id.recording_delay_cell:
                options = resources.getStringArray(R.array.delay_array);
                int preVal = RecPreferences.getInstance().getRecDelay(this);
                String str = String.valueOf(preVal);
                // The -1 sentinel is turned into the "None" label so it matches that option's raw
                // text.
                if (preVal == noDelayValue)
                    str = noneLabel;
                buildSpinnerItems(options, str, "seconds");
                SpinnerDialogFragment.show(this, this, spinnerItems, 4, "Recording Delay");
                break;

            case R.id.audio_source_cell:
                options = resources.getStringArray(R.array.audio_source_array);
                buildSpinnerItems(options, RecPreferences.getInstance().getStrAudioSource(this), null);
                SpinnerDialogFragment.show(this, this, spinnerItems, 6, "Audio Source");
                break;

            case R.id.share_apps_cell:
                CommonUtils.shareApp(activity);
                break;

            case R.id.rate_apps_cell:
                CommonUtils.rateApp(activity);
                break;

            case R.id.more_apps_cell:
                // Opens a store search for the publisher name saved in preferences.
                String marketUrl = "market://search?q=pub:" + RecPreferences.getInstance().getPublisherName(activity);
                CommonUtils.openUrl(activity, marketUrl);
                break;
        }
    }

    /**
     * Builds one item per option, using the option's index as its position and marking the option
     * equal to optionStr, ignoring case, as selected. With a suffix, "30" and "fps" give the title
     * "30 fps" and the value 30, while "None" keeps its title and gets -1; any other text that is
     * not a number throws NumberFormatException. With a null suffix only the title is set, so
     * those handlers read the title.
     */
    private void buildSpinnerItems(String[] options, String optionStr, String textAppend) {
        spinnerItems = new ArrayList<>();
        SpinnerItem item;
        for (int i = 0; i < options.length; i++) {
            item = new SpinnerItem();
            item.setPosition(i);
            if (options[i].equalsIgnoreCase(optionStr)) {
                item.setSelected(1);
            }
            if (textAppend != null) {
                if (options[i].equals(noneLabel)) {
                    item.setTitle(options[i]);
                    item.setValue(noDelayValue);
                } else {
                    item.setTitle(options[i] + " " + textAppend);
                    item.setValue(Integer.parseInt(options[i]));
                }
            } else {
                item.setTitle(options[i]);
            }
            spinnerItems.add(item);
        }
    }

    private void openDrawer() {
        if (drawerLayout != null)
            drawerLayout.openDrawer(Gravity.START);
    }

    private void closeDrawer() {
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.START);
    }

    /**
     * Each start gets a new timestamped output path, and the recording flag is set before
     * startRecording builds the recorder.
     */
    private void toggleRecording() {
        if (!isRecording) {
            RecPreferences.getInstance().setRecording(activity, true);
            isRecording = true;
            outputPath = buildOutputPath(createTimestamp());
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Clears the flag and the stored path and resets the button, stops the recorder, reloads the
     * list so the new file appears, and then releases the display.
     */
    private void stopRecording() {
        RecPreferences.getInstance().setRecording(activity, false);
        isRecording = false;
        countingDown = false;
        RecPreferences.getInstance().setOngoingRecordingPath(activity, null);
        recordButton.setImageResource(R.drawable.video_icon);
        // stop and reset are guarded separately, so reset and release still run when stop throws.
        // Each start makes a new recorder.
        try {
            mediaRecorder.stop();
        } catch (Exception e) {
        }
        try {
            mediaRecorder.reset();
            mediaRecorder.release();
        } catch (Exception e) {
        }
        loadVideosAsync(recordingsDir, true);
        releaseVirtualDisplay();
    }

    /**
     * Without a projection, the recorder is prepared and the user is asked for consent; the
     * recorder is started in onActivityResult. With a projection, a display is made on the new
     * recorder's surface and recording starts at once. When prepare fails, prepareRecorder has
     * already reset the state and deleted the file, and only the error dialog remains.
     */
    private void startRecording() {
        if (mediaProjection == null) {
            mediaRecorder = new MediaRecorder();
            configureRecorder();
            if (prepareRecorder()) {
                startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
            } else {
                ErrorDialogFragment.show(activity, this);
            }
        } else {
            mediaRecorder = new MediaRecorder();
            configureRecorder();
            if (prepareRecorder()) {
                recordButton.setImageResource(R.drawable.stop);
                virtualDisplay = createDisplay();
                try {
                    mediaRecorder.start();
                } catch (Exception e) {
                    // The output file is deleted first so stopRecording's list reload does not
                    // pick up the failed file.
                    deleteOutputFile();
                    stopRecording();
                    ErrorDialogFragment.show(activity, this);
                }
            } else {
                ErrorDialogFragment.show(activity, this);
            }
        }
    }

    /**
     * Clears the recording flag and the stored path only when a display exists, then releases that
     * display.
     */
    final void releaseVirtualDisplay() {
        if (virtualDisplay != null) {
            RecPreferences.getInstance().setRecording(activity, false);
            isRecording = false;
            RecPreferences.getInstance().setOngoingRecordingPath(activity, null);
            virtualDisplay.release();
        }
    }

    /**
     * Mirrors the screen into the recorder's input surface at previewWidth x previewHeight and
     * screenDensity. MediaRecorder gives out its surface only after prepare, so callers must
     * prepare first.
     */
    private VirtualDisplay createDisplay() {
        return mediaProjection.createVirtualDisplay("MainActivity",
                previewWidth, previewHeight, screenDensity,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
    }

    /**
     * Codes 1, 2, 3, 4, 6 and 10 carry the SpinnerItem picked in the matching dialog. Codes 7, 9
     * and 12 carry no SpinnerItem.
     */
    @Override
    public void onDeletionResult(int reqCode, Object object) {
        switch (reqCode) {

            case 1:
                SpinnerItem item1 = (SpinnerItem) object;
                videoQualityText.setText(item1.getTitle());
                // For example, "1280x720" splits at index 4 into width 1280 and height 720. A
                // title without an "x" and digits on each side throws.
                int index = item1.getTitle().indexOf("x");
                int width = Integer.parseInt(item1.getTitle().substring(0, index));
                int height = Integer.parseInt(item1.getTitle().substring(index + 1));
                CommonUtils.log("MainActivity", "height== " + height + " width== " + width);
                this.previewHeight = height;
                this.previewWidth = width;
                RecPreferences.getInstance().setVideoWidth(this, width);
                RecPreferences.getInstance().setVideoHeight(this, height);
                break;

            case 2:
                SpinnerItem item2 = (SpinnerItem) object;
                fileTypeText.setText(item2.getTitle());
                // The file type is stored as the item's title and read back into fileExtension.
                RecPreferences.getInstance().setFileType(this, item2.getTitle());
                fileExtension = RecPreferences.getInstance().getFileType(this);
                break;

            case 3:
                SpinnerItem item3 = (SpinnerItem) object;
                frameRateText.setText(item3.getTitle());
                // The value is the int that buildSpinnerItems parsed from the option, such as 30
                // for "30 fps".
                frameRate = item3.getValue();
                RecPreferences.getInstance().setFrameRate(this, item3.getValue());
                break;

            case 4:
                SpinnerItem item4 = (SpinnerItem) object;
                recordingDelayText.setText(item4.getTitle());
                // Choosing "None" stores -1, which makes the next button tap skip the countdown.
                recordingDelay = item4.getValue();
                RecPreferences.getInstance().setRecDelay(this, item4.getValue());
                break;

            case 6:
                SpinnerItem item6 = (SpinnerItem) object;
                // The title is matched ignoring case; any title other than these two stores
                // DEFAULT, and configureRecorder makes the same three-way choice.
                if (item6.getTitle().equalsIgnoreCase("MIC")) {
                    RecPreferences.getInstance().setAudioSource(this, MediaRecorder.AudioSource.MIC);
                } else if (item6.getTitle().equalsIgnoreCase("VOICE CALL")) {
                    RecPreferences.getInstance().setAudioSource(this, MediaRecorder.AudioSource.VOICE_CALL);
                } else {
                    RecPreferences.getInstance().setAudioSource(this, MediaRecorder.AudioSource.DEFAULT);
                }

                audioSourceText.setText(item6.getTitle());
                break;

            case 7:
                // A running recording is stopped before the recordings screen opens.
                if (isRecording) {
                    stopRecording();
                }
                startActivity(new Intent(this, RecordedListActivity.class));
                break;

            case 9:
                // A null object reloads the list. A path reloads it only when that path belongs to
                // a listed video, and an empty list returns at once.
                if (object == null) {
                    loadVideosAsync(recordingsDir, true);
                } else {
                    if (videos == null || videos.size() == 0) {
                        return;
                    }
                    String path = (String) object;
                    for (int i = 0; i < videos.size(); i++) {
                        if (videos.get(i).getPath() != null && videos.get(i).getPath().equals(path)) {
                            CommonUtils.log("MainActivity", "path in ===:" + path);
                            loadVideosAsync(recordingsDir, true);
                            break;
                        } else {
                            CommonUtils.log("MainActivity", "path in !!=:" + path);
                        }
                    }
                }
                break;

            case 10:
                SpinnerItem item10 = (SpinnerItem) object;
                bitRateText.setText(item10.getTitle());
                RecPreferences.getInstance().setBitRate(this, item10.getValue());
                break;

            case 12:
                if (videoListAdapter != null)
                    videoListAdapter.refresh();
                break;

        }
    }

    /**
     * The animator is created once with the current delay; startCountdown sets the seconds again
     * on each run, so delay changes take effect.
     */
    private void initCountdown() {
        countdownAnimator = new CountdownText(animationTextView, getRecordingDelay());
        countdownAnimator.setFinishListener(this);
    }

    /**
     * Each count shrinks toward the centre while fading from opaque to transparent.
     */
    private void startCountdown() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        countdownAnimator.setAnimation(animationSet);
        countdownAnimator.setSeconds(getRecordingDelay());
        countdownAnimator.show();
    }

    private int getRecordingDelay() {
        return RecPreferences.getInstance().getRecDelay(this);
    }

    private void cancelCountdown() {
        countingDown = false;
        if (countdownAnimator != null)
            countdownAnimator.hide();
    }

    /**
     * cancelCountdown clears countingDown before toggleRecording. isRecording is false on the
     * countdown path, so the call starts a recording.
     */
    @Override
    public void onCountdownFinished(CountdownText source) {
        cancelCountdown();
        toggleRecording();
    }

    /**
     * Back first closes an open drawer. During a recording or countdown it sends the task to the
     * background so capture goes on. Otherwise it shows the interstitial, finishes and passes the
     * key on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                closeDrawer();
                return true;
            } else if (isRecording || countingDown) {
                sentToBackground = true;
                moveTaskToBack(true);
                return true;
            } else {
                showInterstitial();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The MediaRecorder setters run in the order it requires: sources, then output format, then
     * encoders, bit rate, frame rate, size and file. The bit rate is in MB and converted to bits
     * per second, so 5 gives 5 × 1024 × 1024 = 5,242,880.
     */
    private void configureRecorder() {
        if (RecPreferences.getInstance().getAudioSource(activity) == MediaRecorder.AudioSource.VOICE_CALL) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_CALL);
        } else if (RecPreferences.getInstance().getAudioSource(activity) == MediaRecorder.AudioSource.MIC) {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } else {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
        }

        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mediaRecorder.setVideoEncodingBitRate(RecPreferences.getInstance().getBitRate(activity, bitRateMb) * 1024 * 1024);
        mediaRecorder.setVideoFrameRate(frameRate);
        mediaRecorder.setVideoSize(previewWidth, previewHeight);
        mediaRecorder.setOutputFile(outputPath);
        // The output path is stored through the application instance.
        RecPreferences.getInstance().setOngoingRecordingPath(MyApplication.getInstance(), outputPath);
    }

    /**
     * On failure the flags are reset and the output file deleted before returning false; the
     * callers then show the error dialog.
     */
    private boolean prepareRecorder() {
        try {
            mediaRecorder.prepare();
            return true;
        } catch (IllegalStateException | IOException e) {
            resetRecordingState();
            deleteOutputFile();

            return false;
        }
    }

    /**
     * Clears only the flags and the stored path; unlike stopRecording it does not touch the
     * recorder, the button or the display.
     */
    private void resetRecordingState() {
        isRecording = false;
        RecPreferences.getInstance().setRecording(activity, false);
        RecPreferences.getInstance().setOngoingRecordingPath(activity, null);
    }

    /**
     * Does nothing when the path is null or the file does not exist; the result of delete is not
     * checked.
     */
    private void deleteOutputFile() {
        if (outputPath != null) {
            File file = new File(outputPath);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

}
