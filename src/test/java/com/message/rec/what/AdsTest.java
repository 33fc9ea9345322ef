/*
 * Drives the app against the local ad backend. The @Before step empties the local_ads table and
 * serves four rows, the home screen fetches them, and RecordedListActivity shows the stored ones
 * in a pager; taps and updates are checked through the backend's counters and a fresh read of the
 * table. Other tests feed responses straight to JsonResponseListener and ParseResponseTask, and
 * check the AdMob banners and interstitials on the home, recordings and player screens.
 */
package com.message.rec.what;

import static com.message.rec.what.AppTestSupport.backend;
import static com.message.rec.what.AppTestSupport.idle;
import static com.message.rec.what.AppTestSupport.serveAds;
import static com.message.rec.what.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.message.rec.what.database.LocalAdDbHelper;
import com.message.rec.what.database.LocalAdRepository;
import com.message.rec.what.models.LocalAdDto;
import com.message.rec.what.utils.RecPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

/**
 * House ads from the backend replacement, and the ad banners and interstitials.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Column order of the served table; every row built by ad() follows it, separated by tabs.
     */
    private static final String HEADER = "id\tapp_id\tapp_name\tlogo\tpackage_name\tremote_url\tstatus";

    private static String ad(int id, String appId, String name, String status) {
        String pkg = "com.example." + name.toLowerCase();
        return id + "\t" + appId + "\t" + name + "\t" + name.toLowerCase() + ".png\t" + pkg
                + "\tmarket://details?id=" + pkg + "\t" + status;
    }

    private static ArrayList<LocalAdDto> stored() {
        // A new repository read on each call, so polling sees rows that background work has
        // written since the last check.
        return new LocalAdRepository(RuntimeEnvironment.getApplication()).loadAll();
    }

    private static LocalAdDto storedAd(int id) {
        for (LocalAdDto ad : stored()) {
            if (ad.getId() == id) {
                return ad;
            }
        }
        // Null when the id is not stored, which lets the tests assert that a row was left out.
        return null;
    }

    private static ViewPager pagerOf(BaseActivity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.add_viewpager);
        // The pager fills only after the background load, so its children are awaited before any
        // test clicks one.
        waitUntil(() -> pager.getChildCount() > 0);
        return pager;
    }

    @Before
    public void serveTwoShownAdsOfFourToAnEmptyTable() throws Exception {
        // The helper is a process-wide singleton that outlives each test's application.
        LocalAdDbHelper helper = LocalAdDbHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.openDatabase();
        // Emptied before each test so that counts such as size() == 2 reflect only this test's
        // fetch.
        db.delete("local_ads", null, null);
        helper.closeDatabase(db);
        // Of these four rows the tests expect only the first two in the table: the row with app id
        // 4 and the row with status 1 are left out.
        serveAds("publisher_name\tExample Apps", HEADER, ad(1, "101", "Sketch", "0"), ad(2, "102", "Steps", "0"),
                ad(3, "4", "Hidden", "0"), ad(4, "103", "Paused", "1"));
    }

    @Test
    public void adsAreStoredShownOnTheNextScreenCountedWhenTappedAndUpdatedNotDoubled() throws Exception {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        // Both the two rows and the publisher name from the first line must arrive before the next
        // screen opens.
        waitUntil(() -> stored().size() == 2 && "Example Apps".equals(RecPreferences.getInstance().getPublisherName(home)));

        RecordedListActivity next = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        ViewPager pager = pagerOf(next);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        // Eight seconds of main-looper time moves the pager from the first page to the second
        // without any input.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, pager.getCurrentItem());
        waitUntil(() -> backend().imageRequests.contains("/add/hdpi/sketch.png")
                && backend().imageRequests.contains("/add/hdpi/steps.png"));

        pager.getChildAt(0).performClick();
        Intent open = shadowOf(next).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The page order is not fixed, so the ad is identified from the opened link: a link ending
        // in sketch means ad 1.
        int id = open.getDataString().endsWith("sketch") ? 1 : 2;
        // A tap on an app that is not installed counts once at the backend for that ad id.
        waitUntil(() -> backend().taps(id) == 1);

        // Same ids, with a new name for ad 1; the next screen's fetch must update that row in
        // place, so the table still holds two rows.
        serveAds("publisher_name\tExample Apps", HEADER, ad(1, "101", "Sketchbook", "0"), ad(2, "102", "Steps", "0"));
        Robolectric.buildActivity(RecordedListActivity.class).setup();
        waitUntil(() -> storedAd(1) != null && "Sketchbook".equals(storedAd(1).getAppName()));
        assertEquals(2, stored().size());
    }

    @Test
    public void aTapOnAnInstalledAppLaunchesItWithoutCounting() throws Exception {
        serveAds("publisher_name\tExample Apps", HEADER, ad(5, "105", "Notes", "0"));
        ComponentName launcher = new ComponentName("com.example.notes", "com.example.notes.Main");
        // Registering a launcher activity for com.example.notes makes that package look installed,
        // so the tap starts it instead of opening a market link.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
        Robolectric.buildActivity(MainHomeActivity.class).setup();
        waitUntil(() -> storedAd(5) != null);

        RecordedListActivity next = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        pagerOf(next).getChildAt(0).performClick();
        assertEquals(launcher, shadowOf(next).getNextStartedActivity().getComponent());
        idle();
        // Launching an installed app records no tap for that ad.
        assertEquals(0, backend().taps(5));
    }

    @Test
    public void aResponseThatFailsOrHoldsABadNumberStoresNothingPastIt() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        waitUntil(() -> stored().size() == 2);
        JsonResponseListener listener = new JsonResponseListener(home, home);

        // With success false the publisher name is still saved, but the data rows are not.
        listener.onResponse("{\"response\":{\"success\":false,\"publisher_name\":\"Other\",\"data\":[{\"id\":\"7\","
                + "\"app_id\":\"107\",\"app_name\":\"A\",\"logo\":\"a.png\",\"package_name\":\"p.a\",\"remote_url\":\"u\",\"status\":\"0\"}]}}");
        waitUntil(() -> "Other".equals(RecPreferences.getInstance().getPublisherName(home)));
        // Gives any storing work time to run before the check that ad 7 is absent.
        idle();
        assertNull(storedAd(7));

        // Run on this thread, so that what the parse throws fails the test as it would end the app.
        new ParseResponseTask(listener, "{\"response\":{\"success\":true,\"publisher_name\":\"Other\",\"data\":["
                + "{\"id\":\"8\",\"app_id\":\"108\",\"app_name\":\"B\",\"logo\":\"b.png\",\"package_name\":\"p.b\",\"remote_url\":\"u\",\"status\":\"0\"},"
                + "{\"id\":\"9\",\"app_id\":\"\",\"app_name\":\"C\",\"logo\":\"c.png\",\"package_name\":\"p.c\",\"remote_url\":\"u\",\"status\":\"0\"}]}}").run();
        // The row before the bad one stays stored, and the row whose app_id is empty does not.
        assertNotNull(storedAd(8));
        assertNull(storedAd(9));
    }

    @Test
    @Config(qualifiers = "h1000dp-xhdpi")
    public void aTallHomeShowsABannerAndLeavingShowsTheInterstitial() {
        // At 1000dp tall the home screen adds an AdView to its container; the default short screen
        // in the next test adds none.
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.ad_container);
        idle();
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(home.interstitialAd.isLoaded());
        // The interstitial loads with the screen, is no longer loaded once back has shown it, and
        // then the screen finishes.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(home.interstitialAd.isLoaded());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aShortHomeShowsNoBanner() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        idle();
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.ad_container)).getChildCount());
    }

    @Test
    public void theRecordingsBannerNeedsANetwork() {
        RecordedListActivity online = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        assertEquals(View.VISIBLE, online.findViewById(R.id.ad_view).getVisibility());

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next screen hides its banner.
        shadowOf(network).setActiveNetworkInfo(null);
        RecordedListActivity offline = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        assertEquals(View.GONE, offline.findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void thePlayerShowsABannerAndTheInterstitialOnce() {
        // Any VIDEO_LINK path will do here, since only the ads are checked.
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class).putExtra("VIDEO_LINK", "/x.mp4"))
                .setup().get();
        idle();
        ViewGroup banner = (ViewGroup) player.findViewById(R.id.ad_container);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // As on the home screen, back shows the loaded interstitial and closes the player.
        assertFalse(player.interstitialAd.isLoaded());
        assertTrue(player.isFinishing());
    }
}
