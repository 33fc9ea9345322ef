package com.message.rec.what;

import static com.message.rec.what.AppTestSupport.checkedChoice;
import static com.message.rec.what.AppTestSupport.pick;
import static com.message.rec.what.AppTestSupport.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.message.rec.what.utils.RecPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The settings drawer's pickers, and the next recording using what they stored.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<MainHomeActivity> controller;
    private MainHomeActivity home;

    @Before
    public void openDrawer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        home = controller.get();
        home.findViewById(R.id.menu_holder).performClick();
        // Nothing draws here, so the drawer's slide is drawn frame by frame as the screen would.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            home.getWindow().getDecorView().draw(new Canvas(frame));
        }
        assertTrue(((DrawerLayout) home.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));
    }

    private String drawerText(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Opens a cell's picker, checks the current choice is marked, and picks another. */
    private void change(int cell, String current, String choice) {
        home.findViewById(cell).performClick();
        assertEquals(current, checkedChoice(home));
        pick(home, choice);
    }

    @Test
    public void eachPickerStoresItsChoiceForTheNextRecording() {
        String screen = RecPreferences.getInstance().getVideoWidth(home) + "x"
                + RecPreferences.getInstance().getVideoHeight(home);
        change(R.id.video_quality_cell, screen, "720x1280");
        change(R.id.file_type_cell, ".mp4", ".3gp");
        change(R.id.bit_rate_cell, "2 MB", "8 MB");
        change(R.id.frame_rate_cell, "30 fps", "60 fps");
        change(R.id.recording_delay_cell, "3 seconds", "None");
        change(R.id.audio_source_cell, "Default", "Voice Call");
        assertEquals("720x1280", drawerText(R.id.vid_quality_text));
        assertEquals(".3gp", drawerText(R.id.file_type_text));
        assertEquals("8 MB", drawerText(R.id.bit_rate_text));
        assertEquals("60 fps", drawerText(R.id.frame_rate_text));
        assertEquals("None", drawerText(R.id.recording_delay_text));
        assertEquals("Voice Call", drawerText(R.id.audio_source_text));

        // With no delay the tap asks for consent at once.
        home.findViewById(R.id.start_record_btn).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(home).getNextStartedActivityForResult();
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, new FakeProjection().consent());
        ShadowMediaRecorder recorder = shadowOf(home.mediaRecorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.VOICE_CALL, recorder.getAudioSource());
        assertEquals(8 * 1024 * 1024, recorder.getVideoEncodingBitRate());
        assertEquals(60, recorder.getVideoFrameRate());
        assertEquals(720, recorder.getVideoWidth());
        assertEquals(1280, recorder.getVideoHeight());
        assertTrue(recorder.getOutputPath().endsWith(".3gp"));
    }

    @Test
    public void aPickerOpenWhileTheScreenIsRecreatedReportsToTheNewScreen() {
        home.findViewById(R.id.frame_rate_cell).performClick();
        shownDialog(home);
        home = controller.recreate().get();
        pick(home, "60 fps");
        assertEquals("60 fps", drawerText(R.id.frame_rate_text));
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aHeightOf2560IsRefusedOnAShorterScreen() {
        int width = RecPreferences.getInstance().getVideoWidth(home);
        home.findViewById(R.id.video_quality_cell).performClick();
        pick(home, "1440x2560");
        assertEquals(home.getString(R.string.not_supported_resolution), ShadowToast.getTextOfLatestToast());
        assertTrue(shownDialog(home).isShowing());
        assertEquals(width, RecPreferences.getInstance().getVideoWidth(home));
    }

    @Test
    public void shareRateAndMoreAppsSendTheirIntents() {
        home.findViewById(R.id.share_apps_cell).performClick();
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + home.getPackageName()));

        home.findViewById(R.id.rate_apps_cell).performClick();
        assertEquals("market://details?id=" + home.getPackageName(),
                shadowOf(home).getNextStartedActivity().getDataString());

        RecPreferences.getInstance().setPublisherName(home, "Some Publisher");
        home.findViewById(R.id.more_apps_cell).performClick();
        assertEquals("market://search?q=pub:Some Publisher", shadowOf(home).getNextStartedActivity().getDataString());
    }
}
