package com.message.rec.what;

import static com.message.rec.what.AppTestSupport.clickPopupItem;
import static com.message.rec.what.AppTestSupport.idle;
import static com.message.rec.what.AppTestSupport.recording;
import static com.message.rec.what.AppTestSupport.recordingsDir;
import static com.message.rec.what.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The home list and the recordings screen, on files in the recordings folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class RecordingsTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static RecyclerView listOf(BaseActivity activity, int rows) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recorded_video_recycler_view);
        waitUntil(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void homeListsRecordingsNewestFirstThenTheSeeAllCard() throws Exception {
        File newest = recording("REC_20260102_000000.3gp", 3_000_000L, 2048, "65000", "720", "1280");
        recording("REC_20260101_000000.mp4", 2_000_000L, 1024, "1000", "720", "1280");
        recording("REC_20251231_000000.mp4", 1_000_000L, 1024, "1000", "720", "1280");
        new File(recordingsDir(), "notes.txt").createNewFile();

        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        RecyclerView list = listOf(home, BaseActivity.maxPreviewCount);

        View row = list.getChildAt(0);
        assertEquals(newest.getName(), text(row, R.id.tv_video_name));
        assertEquals("01:05", text(row, R.id.file_duration));
        assertEquals("2 KB", text(row, R.id.file_size));
        assertEquals("720x1280", text(row, R.id.file_width_height));
        assertEquals(View.GONE, row.findViewById(R.id.item_settings).getVisibility());
        assertEquals("See All (3 items)", text(list.getChildAt(1), R.id.info_text));

        row.findViewById(R.id.iv_video_thumbnail).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), play.getStringExtra("VIDEO_LINK"));

        list.getChildAt(1).performClick();
        assertEquals(RecordedListActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFolderShowsTheNoDataMessage() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        View message = home.findViewById(R.id.tv_message);
        waitUntil(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void deletingRowsTellsHome() throws Exception {
        File first = recording("REC_3.mp4", 3_000_000L, 10, "1000", "720", "1280");
        File second = recording("REC_2.mp4", 2_000_000L, 10, "1000", "720", "1280");
        recording("REC_1.mp4", 1_000_000L, 10, "1000", "720", "1280");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        RecyclerView homeList = listOf(home, 2);
        RecordedListActivity screen = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        RecyclerView list = listOf(screen, 3);

        // Another row: home's See All count drops by one.
        list.getChildAt(1).findViewById(R.id.item_settings).performClick();
        clickPopupItem("Delete");
        assertFalse(second.exists());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("See All (2 items)", text(homeList.getChildAt(1), R.id.info_text));

        // The first row: home reloads without it.
        list.getChildAt(0).findViewById(R.id.item_settings).performClick();
        clickPopupItem("Delete");
        assertFalse(first.exists());
        waitUntil(() -> homeList.getChildCount() == 2
                && text(homeList.getChildAt(0), R.id.tv_video_name).equals("REC_1.mp4"));
        assertEquals("See All (1 item)", text(homeList.getChildAt(1), R.id.info_text));
    }

    @Test
    public void shareSendsTheFileThroughAChooser() throws Exception {
        File file = recording("REC_1.mp4", 1_000_000L, 10, "1000", "720", "1280");
        RecordedListActivity screen = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        listOf(screen, 1).getChildAt(0).findViewById(R.id.item_settings).performClick();
        clickPopupItem("Share");

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("file://" + file.getAbsolutePath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    @Test
    public void deleteAllEmptiesTheFolderAndHomeReloads() throws Exception {
        recording("REC_2.mp4", 2_000_000L, 10, "1000", "720", "1280");
        recording("REC_1.mp4", 1_000_000L, 10, "1000", "720", "1280");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        listOf(home, 2);
        RecordedListActivity screen = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        listOf(screen, 2);
        View menu = screen.findViewById(R.id.menu_holder);
        assertEquals(View.VISIBLE, menu.getVisibility());

        menu.performClick();
        clickPopupItem("Delete All");
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(0, recordingsDir().listFiles().length);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data_message).getVisibility());
        assertEquals(View.GONE, menu.getVisibility());
        View homeMessage = home.findViewById(R.id.tv_message);
        waitUntil(() -> homeMessage.getVisibility() == View.VISIBLE);
    }

    @Test
    public void upAndBackLeaveTheRecordingsScreen() {
        RecordedListActivity up = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        up.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());

        RecordedListActivity back = Robolectric.buildActivity(RecordedListActivity.class).setup().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
    }
}
