/*
 * Static helpers shared by the Robolectric tests. One AdBackend starts lazily and lives for the
 * whole run, serving a temporary copy of the stub ads file that serveAds rewrites. recording
 * places a file in the folder MainHomeActivity reads and registers its metadata with the shadow
 * retriever. waitUntil and idle move the paused main looper so posted work runs, and the popup,
 * dialog and picker helpers find shown views by walking window roots, fragments or rows.
 */
package com.message.rec.what;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import adbackend.AdBackend;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: recordings put where the app looks for them, waiting for the app's
 * background work, and tapping an item of a shown popup menu.
 */
final class AppTestSupport {

    /**
     * Shared by every test in the JVM; backend() creates it and never replaces it.
     */
    private static AdBackend backend;
    private static File adsFile;

    private AppTestSupport() {
    }

    /** The backend replacement, started once, serving a copy of stubs/server/ads.tsv. */
    static synchronized AdBackend backend() {
        if (backend == null) {
            try {
                // The stub files are copied so that serveAds can overwrite the served data without
                // touching stubs/server.
                File dir = Files.createTempDirectory("ad-backend").toFile();
                adsFile = new File(dir, "ads.tsv");
                Files.copy(new File("stubs/server/ads.tsv").toPath(), adsFile.toPath());
                Files.copy(new File("stubs/server/placeholder.png").toPath(), new File(dir, "placeholder.png").toPath());
                backend = new AdBackend(adsFile, 0);
            } catch (IOException e) {
                // An I/O failure leaves backend null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** Replaces the backend's ads data with these lines. */
    static void serveAds(String... lines) throws IOException {
        // Called for its side effect: it sets adsFile before the write.
        backend();
        // Overwrites the whole file with one given string per line, so earlier rows are gone.
        Files.write(adsFile.toPath(), Arrays.asList(lines));
    }

    static File recordingsDir() {
        return new File(Environment.getExternalStorageDirectory(), MainHomeActivity.folderName);
    }

    /** A file of the given size, modified at the given time, with duration and resolution tags. */
    static File recording(String name, long modified, int bytes, String durationMs, String width, String height)
            throws IOException {
        File dir = recordingsDir();
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Zero-filled content of the given length, so the file's length is exactly bytes.
            out.write(new byte[bytes]);
        }
        file.setLastModified(modified);
        // Metadata is keyed by the file's Uri data source, so the app's retriever returns this
        // duration, width and height only when it opens this same file.
        DataSource source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, width);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, height);
        return file;
    }

    /** Runs the main looper until the condition holds, giving background threads time to post. */
    static void waitUntil(BooleanSupplier condition) {
        // Ten seconds of real time, in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // Each pass moves the main-looper clock 20 ms so delayed posts run, then sleeps 10 ms
            // of real time so background threads can finish and post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag; the loop carries on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Checked once more after the loop, so a condition met at the last moment passes and a
        // timeout fails with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Taps the item with this title in the newest popup menu window. */
    static void clickPopupItem(String title) {
        idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        // Root views are scanned from the last one, so the newest window wins when several hold a
        // matching list.
        for (int n = names.length - 1; n >= 0; n--) {
            ListView list = findList(windows.getRootView(names[n]));
            if (list == null) {
                continue;
            }
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Popup list adapters hold MenuItem entries; the click passes the position and the
                // item's id.
                MenuItem item = (MenuItem) list.getAdapter().getItem(i);
                if (title.equals(item.getTitle().toString())) {
                    list.performItemClick(null, i, item.getItemId());
                    idle();
                    return;
                }
            }
        }
        // Reached when no window holds a list with that title.
        throw new AssertionError("no popup item " + title);
    }

    /** The dialog of the newest dialog fragment that the activity shows. */
    static Dialog shownDialog(FragmentActivity activity) {
        idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Assumes the last fragment is the dialog; any other kind of fragment there fails the
        // cast.
        return ((DialogFragment) fragments.get(fragments.size() - 1)).getDialog();
    }

    /** The row of the shown picker whose title is given, or whose radio is checked for null. */
    static View pickerRow(FragmentActivity activity, String title) {
        RecyclerView rows = (RecyclerView) shownDialog(activity).findViewById(R.id.spinner_recycler_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            String rowTitle = ((TextView) row.findViewById(R.id.item_title)).getText().toString();
            // With a null title the row is matched by its checked radio, which checkedChoice uses
            // to read the current choice.
            if (title == null ? ((RadioButton) row.findViewById(R.id.radio_check)).isChecked() : title.equals(rowTitle)) {
                return row;
            }
        }
        // Only rows currently attached to the RecyclerView are searched.
        throw new AssertionError("no picker row " + title);
    }

    static String checkedChoice(FragmentActivity activity) {
        return ((TextView) pickerRow(activity, null).findViewById(R.id.item_title)).getText().toString();
    }

    static void pick(FragmentActivity activity, String title) {
        pickerRow(activity, title).performClick();
        idle();
    }

    /**
     * Depth-first search that returns the first ListView under the view, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
