/*
 * Shared base for the app's screens. It lists recordings from a folder on a background thread,
 * skipping the file being recorded, and shows stored banner ads in a pager while a POST request
 * refreshes the ad store. It also loads network banner and interstitial ads, records screen size
 * into preferences, builds output paths, and posts or cancels the recording notification. Helper
 * classes such as LoadVideosTask, UpdateListTask, ParseResponseTask and PageChangeListener read
 * and write its package fields directly, including videos, pendingVideos, seeAllIndex, banners and
 * currentPage. Subclasses must assign adRepository before fetchBanners, and activity and
 * adContainer before loadBannerAd.
 */
package com.message.rec.what;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.message.rec.what.adapter.AdsPagerAdapter;
import com.message.rec.what.adapter.RecordedListAdapter;
import com.message.rec.what.api.ApiUrls;
import com.message.rec.what.database.LocalAdRepository;
import com.message.rec.what.events.BannerAdListener;
import com.message.rec.what.events.DeletionListener;
import com.message.rec.what.utils.CommonUtils;
import com.message.rec.what.utils.RecPreferences;
import com.message.rec.what.models.LocalAdDto;
import com.message.rec.what.models.MediaFileItem;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Subclasses must supply onDeletionResult from DeletionListener; RecordedListActivity uses it to
 * drive deletions step by step.
 */
public abstract class BaseActivity extends AppCompatActivity implements DeletionListener {
    protected TextView titleView;
    protected TextView subtitleView;
    protected Toolbar toolbar;
   protected TextView noDataMessage;
    protected RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected RecordedListAdapter videoListAdapter;
    protected ArrayList<MediaFileItem> videos;
    protected ProgressBar progressBar;
    protected File recordingsDir;
    /**
     * Sets where LoadVideosTask inserts the "See All" card: at index maxPreviewCount - 1 when
     * there are at least this many videos, else after the last video. With the value 2, both cases
     * give index 1 for one or more videos.
     */
    public static int maxPreviewCount = 2;
    protected Typeface typefaceRegular;
    protected Typeface typefaceBold;
    protected AdView adView;
    protected AdRequest adRequest;
    protected LinearLayout adContainer;
    protected InterstitialAd interstitialAd;
    protected LocalAdRepository adRepository;
    protected Runnable autoSlideTask;
    protected int screenWidth;
    protected int screenHeight;
    protected LinearLayout menuHolder;
    protected NavigationView navigationView;
    protected LinearLayout videoQualityCell;
    protected LinearLayout moreAppsCell;
    protected LinearLayout audioSourceCell;
    protected LinearLayout outputDirectoryCell;
    protected LinearLayout recordingDelayCell;
    protected LinearLayout frameRateCell;
    protected LinearLayout bitRateCell;
    protected LinearLayout fileTypeCell;
    protected LinearLayout rateAppsCell;
    protected LinearLayout shareAppsCell;
    /**
     * Subclasses may declare their own logTag, but methods defined here still log with this value.
     */
    String logTag = "MainParentActivity";
    protected Activity activity;
   protected int previewWidth = 720;
   protected int previewHeight = 1280;
   protected int frameRate = 30;
    /**
     * Appended to the file name in buildOutputPath, so a change here changes the type of every new
     * recording path.
     */
    protected String fileExtension = ".mp4";
    protected int recordingDelay = 3;
   /**
    * showNotification posts nothing unless this is true; MediaProjectionCallback sets it to false
    * when capture stops.
    */
   protected boolean isRecording = false;
   /**
    * Created when the activity object is constructed. RecordedListActivity posts autoSlideTask to
    * it and clears it in onPause.
    */
   protected Handler handler = new Handler();
    /**
     * Delay before autoSlideTask runs: 8000 ms, which is 8 s.
     */
    protected int slideIntervalMillis = 8000;
    /**
     * Written by PageChangeListener.onPageSelected with the index of the selected banner page.
     */
    int currentPage = 0;
    private NotificationManager notificationManager;
    /**
     * Used both as the notification id and as the PendingIntent request code, so
     * cancelNotification removes the same notification that showNotification posted.
     */
    private int notificationId = 11;
    private String timestamp;
    /**
     * Filled by LoadVideosTask when seeAll is false. RecordedListActivity.processPendingVideos
     * takes items from it one at a time to delete them.
     */
    protected Queue<MediaFileItem> pendingVideos = new LinkedList<>();
   /**
    * Index of the "See All" card in videos; set by LoadVideosTask.
    */
   int seeAllIndex;
    /**
     * Replaced from a worker thread by ParseResponseTask after new ads are saved.
     */
    ArrayList<LocalAdDto> banners;
    ViewPager adViewPager;
    AdsPagerAdapter bannerAdapter;

    /**
     * Starts a new thread for each call; LoadVideosTask fills videos off the UI thread and then
     * posts UpdateListTask back to it.
     */
    protected void loadVideosAsync(final File recordingsDir, final boolean seeAll) {
        Thread thread = new Thread(new LoadVideosTask(this,recordingsDir,seeAll));
        thread.start();
    }

    protected void fetchBanners(final Activity activity) {
        String url = ApiUrls.getLocalAdUrl();
        // Reads the ads already in the local store, so the pager can show them before the network
        // reply arrives.
        banners = adRepository.loadAll();
        setupPager(banners);
        CommonUtils.log(logTag, " list.size() b4 == " + banners.size());
        // Formulate the request and handle the response.
        PostParamsRequest stringRequest = new PostParamsRequest(this, Request.Method.POST, url,
                new JsonResponseListener(this,activity),
                new ErrorListener(this));
        // Add the request to the RequestQueue.
        MyApplication.getInstance().addToRequestQueue(stringRequest, logTag);
    }


    /**
     * Starts loading right away so that a later showInterstitial call can find the ad ready.
     */
    protected void initInterstitial() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdLoadListener(this));

    }

    protected void showInterstitial() {
        // If the ad has not finished loading, nothing is shown and the caller goes on, for example
        // to finish().
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Needs R.id.add_viewpager in the current layout. An empty list hides the pager. Otherwise the
     * adapter is created on the first call and given the new list on later calls.
     */
    protected void setupPager(ArrayList<LocalAdDto> list){
        adViewPager = (ViewPager) findViewById(R.id.add_viewpager);
        if(list.size()>0) {
            adViewPager.setVisibility(View.VISIBLE);
            if (bannerAdapter == null) {
                bannerAdapter = new AdsPagerAdapter(this, list);
                adViewPager.setAdapter(bannerAdapter);
            } else {
                bannerAdapter.setAds(list);
                bannerAdapter.notifyDataSetChanged();
            }

            adViewPager.addOnPageChangeListener(new PageChangeListener(this));

            // autoSlideTask is assigned only here, so with no ads onResume posts nothing.
            initAutoSlideTask();
        } else{
            adViewPager.setVisibility(View.GONE);
        }
    }

    private void initAutoSlideTask(){
        autoSlideTask = new AutoSlideTask(this);
    }

    /**
     * Does nothing when show is false. The AdView is built from the activity field and added to
     * adContainer, so both must be set first. Any exception is logged and no banner is added.
     */
    protected void loadBannerAd(AdSize adSize,boolean show){
        if(show) {
            try {
                adView = new AdView(activity );
                adView.setAdSize(adSize);
                adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
                // Builds the request once and reuses it on later calls.
                if(adRequest==null){
                    adRequest = new AdRequest.Builder()
                            .build();
                }
                adView.loadAd(adRequest);
                adView.setAdListener(new BannerAdListener(adContainer));
                // Add the AdView to the view hierarchy.
                adContainer.addView(adView);
            } catch (Exception e) {
                CommonUtils.log(logTag, e.toString());
            }
        }
    }

    /**
     * Keeps only names ending in ".mp4" or ".3gp"; the match is case-sensitive. It also drops the
     * file whose path matches the ongoing-recording path stored in preferences, ignoring case. If
     * listFiles returns null, the result is empty. For example, a.mp4, b.3gp and c.txt with a.mp4
     * still recording gives only b.3gp.
     */
    protected ArrayList<MediaFileItem> listVideos(File recordingsDir, boolean seeAll) {
        ArrayList<MediaFileItem> media = new ArrayList<>();
        File[] mediaFiles = recordingsDir.listFiles();
        if (mediaFiles != null && mediaFiles.length != 0) {
            for (File file : mediaFiles) {
                if ((file.getName().endsWith(".mp4") || file.getName().endsWith(".3gp")) &&
                      (RecPreferences.getInstance().getOngoingRecordingPath(MyApplication.getInstance()) == null || !RecPreferences.getInstance().getOngoingRecordingPath(MyApplication.getInstance()).equalsIgnoreCase(file.toString()))) {
                    // Each kept file is opened twice, once for its duration and once for its size,
                    // so listing cost grows with the number of files.
                    long durationMs = getDurationMs(file);
                   String resolution = getResolution(file);
                    MediaFileItem item = new MediaFileItem(file.toString(), file.getName(), null, file.lastModified(), durationMs, file.length(),resolution,file);
                    media.add(item);
                }
            }
        }

        if (media.size() > 0) {
            // Orders items by MediaFileItem's own compareTo.
            Collections.sort(media);
        }
        return media;
    }

    /**
     * The result is 15 characters: eight date digits, an underscore, then six time digits. It uses
     * the device's default time zone and is also kept in the timestamp field.
     */
    protected String createTimestamp() {
        timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return timestamp;
    }

    protected void measureScreen(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Parsing display dimensions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // New pleasant way to get real metrics
            DisplayMetrics realMetrics = new DisplayMetrics();
            display.getRealMetrics(realMetrics);
            screenWidth = realMetrics.widthPixels;
            screenHeight = realMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Reflection for this weird in-between time
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                screenWidth = display.getWidth();  // Last resort! Does not account for the nav bar.
                screenHeight = display.getHeight();
            }
        } else {
            //Below API level 14 there will be no nav bar, so screen metrics are accurate
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        }
      // Screen height is stored on every call. The video width and height are seeded only while
      // the stored width is still -1, so a width already stored is never overwritten here.
      RecPreferences.getInstance().setScrHeight(activity, screenHeight);
      if(RecPreferences.getInstance().getVideoWidth(activity)==-1){
         RecPreferences.getInstance().setVideoWidth(activity,screenWidth);
         RecPreferences.getInstance().setVideoHeight(activity,screenHeight);
      }
      CommonUtils.log(logTag, "realHeight == " + screenHeight);
    }

    /**
     * Does nothing unless isRecording. Tapping the notification opens MainHomeActivity and removes
     * the notification; FLAG_UPDATE_CURRENT reuses an existing PendingIntent with the same request
     * code.
     */
    protected void showNotification() {
        if (isRecording) {
            String message = getString(R.string.notification_text);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.video_icon)
                    .setContentTitle(getString(R.string.notification_title))
                    .setAutoCancel(true)
                    .setContentText(message);
            Intent intent = new Intent(this, MainHomeActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(pIntent);
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    /**
     * Gets the manager the first time it is needed; any exception while cancelling is swallowed.
     */
    protected void cancelNotification() {
        try {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
        }
    }

    /**
     * Creates the folder if it is missing and returns null if that fails. Otherwise it returns a
     * path of the form <folder>/REC_<timestamp><fileExtension>, such as REC_<timestamp>.mp4 with
     * the default extension.
     */
    protected String buildOutputPath(String timestamp) {
        File parentDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), MainHomeActivity.folderName);
        if (parentDir.exists() || parentDir.mkdirs()) {
            File newFolder = new File(parentDir.getPath() + File.separator + "REC_" + timestamp + fileExtension);
            newFolder.setLastModified(System.currentTimeMillis());
            return newFolder.toString();
        } else {
            return null;
        }
    }

    /**
     * Returns the duration in milliseconds as read from the file's metadata. Any failure,
     * including a missing or non-numeric value, returns 0.
     */
    private long getDurationMs(File file) {
        long duration = 0l;
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(MyApplication.getInstance(), Uri.fromFile(file));
            String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = Long.parseLong(time);
        } catch (Exception e) {

        } finally {
            try {
                // Released in finally so the native retriever is freed on both success and
                // failure.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
        }

        return duration;
    }

   /**
    * Returns "widthxheight" from the video metadata, or null when opening the file throws.
    */
   private String getResolution(File file){
      String res = null;
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      try {
         mediaMetadataRetriever.setDataSource(MyApplication.getInstance(), Uri.fromFile(file));
         String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
         String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
         res = width+"x"+height;
      } catch (Exception e) {

      } finally {
         try {
            mediaMetadataRetriever.release();
         } catch (Exception e) {
         }
      }

      return res;
   }

    /**
     * Hides the navigation bar in sticky immersive mode; PlayVideoActivity calls this from
     * onResume so it is applied again each time the screen returns.
     */
    protected void hideSystemUi() {
        getWindow().getDecorView().setSystemUiVisibility(
                  View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Hide the nav bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
