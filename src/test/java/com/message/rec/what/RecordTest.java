/*
 * Drives MainHomeActivity's record button under Robolectric with RECORD_AUDIO and
 * WRITE_EXTERNAL_STORAGE granted. A tap runs the countdown unless the delay is -1, then either
 * asks for screen-capture consent with request code 1 or shows an error when the recorder fails.
 * answerConsent sends back a result carrying a FakeProjection, and the checks read the recorder's
 * shadow, RecPreferences, the button's icon, notifications and shown dialogs. Two shadows make the
 * recorder fail to prepare or to start a second time.
 */
package com.message.rec.what;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.message.rec.what.utils.RecPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.time.Duration;

/**
 * The countdown, consent, the recorder set from the stored settings, stopping, and what happens
 * while the app is in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    private ActivityController<MainHomeActivity> controller;
    private MainHomeActivity home;

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built but not yet created, so a test can pause frame callbacks before setup.
        controller = Robolectric.buildActivity(MainHomeActivity.class);
    }

    private void tapRecord() {
        home.findViewById(R.id.start_record_btn).performClick();
    }

    private int buttonIcon() {
        // The resource id the button's drawable was created from, which tells the record icon from
        // the stop icon.
        return shadowOf(((ImageView) home.findViewById(R.id.start_record_btn)).getDrawable()).getCreatedFromResId();
    }

    private void countdownTick(String shown) {
        // One second of looper time is one countdown step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(shown, ((TextView) home.findViewById(R.id.animation_text_view)).getText().toString());
    }

    /** Answers the consent request the app has just made. */
    private void answerConsent(int result, FakeProjection projection) {
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // 1 is the request code the app uses for the consent screen.
        assertEquals(1, request.requestCode);
        // A null projection sends a result with no data, as a refusal does.
        shadowOf(home).receiveResult(request.intent, result, projection == null ? null : projection.consent());
    }

    private ShadowMediaRecorder recorder() {
        // mediaRecorder is read on each call, so the checks follow the activity's current
        // instance.
        return shadowOf(home.mediaRecorder);
    }

    @Test
    public void countdownThenConsentRecordsWithTheStoredSettingsUntilTheSecondTap() {
        // Frames run only as the clock is moved, so the digits' animation does not move it.
        ShadowChoreographer.setPaused(true);
        home = controller.setup().get();
        tapRecord();
        TextView countdown = (TextView) home.findViewById(R.id.animation_text_view);
        shadowOf(Looper.getMainLooper()).idle();
        // idle() runs what is already posted without moving the clock, so the first digit shows
        // before any second passes.
        assertEquals("3", countdown.getText().toString());
        assertEquals(View.VISIBLE, countdown.getVisibility());
        countdownTick("2");
        countdownTick("1");
        // A third second after "1" hides the countdown and leads to the consent request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, countdown.getVisibility());

        answerConsent(Activity.RESULT_OK, new FakeProjection());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder().getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder().getAudioSource());
        assertEquals(MediaRecorder.VideoEncoder.H264, recorder().getVideoEncoder());
        // 2 * 1024 * 1024 is 2097152 bits per second.
        assertEquals(2 * 1024 * 1024, recorder().getVideoEncodingBitRate());
        assertEquals(30, recorder().getVideoFrameRate());
        assertEquals(RecPreferences.getInstance().getVideoWidth(home), recorder().getVideoWidth());
        assertEquals(RecPreferences.getInstance().getVideoHeight(home), recorder().getVideoHeight());
        File output = new File(recorder().getOutputPath());
        assertEquals(AppTestSupport.recordingsDir(), output.getParentFile());
        // The file sits in the recordings folder and is named REC_, eight digits, an underscore,
        // six digits, then .mp4.
        assertTrue(output.getName().matches("REC_\\d{8}_\\d{6}\\.mp4"));
        assertTrue(RecPreferences.getInstance().isRecording(home));
        assertEquals(R.drawable.stop, buttonIcon());

        tapRecord();
        // The second tap releases the recorder, clears the recording flag and restores the record
        // icon.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder().getState());
        assertFalse(RecPreferences.getInstance().isRecording(home));
        assertEquals(R.drawable.video_icon, buttonIcon());
    }

    @Test
    public void refusedConsentClearsTheStateAndDeletesTheFile() throws Exception {
        home = controller.setup().get();
        // -1 skips the countdown, so the tap goes straight to the recorder and the consent
        // request.
        RecPreferences.getInstance().setRecDelay(home, -1);
        tapRecord();
        File output = new File(recorder().getOutputPath());
        // Created so the test can show that a refusal deletes the output file.
        output.createNewFile();

        answerConsent(Activity.RESULT_CANCELED, null);
        assertFalse(output.exists());
        assertFalse(RecPreferences.getInstance().isRecording(home));
        // A refusal also clears the stored path of the ongoing recording.
        assertNull(RecPreferences.getInstance().getOngoingRecordingPath(home));
    }

    @Test
    public void backgroundKeepsRecordingWithANotificationUntilTheSystemStopsTheProjection() throws Exception {
        home = controller.setup().get();
        tapRecord();
        // Back returns true without finishing, both during the countdown and later while
        // recording.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());
        // Four seconds runs out the countdown, so the consent request is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        FakeProjection projection = new FakeProjection();
        // This projection is kept so the test can later stop it through its callback.
        answerConsent(Activity.RESULT_OK, projection);

        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(home.isFinishing());

        ShadowNotificationManager notifications = shadowOf(
                (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
        controller.pause();
        // Pausing while recording posts one notification whose tap reopens MainHomeActivity;
        // resuming removes it.
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(home.getString(R.string.notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(home.getString(R.string.notification_text),
                notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainHomeActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        controller.resume();
        assertEquals(0, notifications.size());

        // The system's stop of the projection ends the recording and leaves the recorder in its
        // initial state rather than released.
        projection.callback.onStop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RecPreferences.getInstance().isRecording(home));
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, recorder().getState());
    }

    /** A recorder that will not prepare, as on a device that refuses the settings. */
    @Implements(MediaRecorder.class)
    public static class UnpreparedRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            // Thrown from prepare, so the app fails before it asks for consent.
            throw new IllegalStateException("not prepared");
        }
    }

    @Test
    @Config(shadows = UnpreparedRecorder.class)
    public void aRecorderThatWillNotPrepareShowsTheErrorWhoseButtonOpensTheAudioSourcePicker() {
        home = controller.setup().get();
        RecPreferences.getInstance().setRecDelay(home, -1);
        tapRecord();
        assertFalse(RecPreferences.getInstance().isRecording(home));
        // No consent request follows a failed prepare.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        Dialog error = AppTestSupport.shownDialog(home);
        // The error names the current audio source, Default, and its change button opens the audio
        // source picker with Default checked.
        assertTrue(((TextView) error.findViewById(R.id.error_message)).getText().toString().contains("Default"));
        error.findViewById(R.id.change_btn).performClick();
        assertEquals("Default", AppTestSupport.checkedChoice(home));
        // Picking Mic stores MediaRecorder.AudioSource.MIC and updates the home screen's label.
        AppTestSupport.pick(home, "Mic");
        assertEquals(MediaRecorder.AudioSource.MIC, RecPreferences.getInstance().getAudioSource(home));
        assertEquals("Mic", ((TextView) home.findViewById(R.id.audio_source_text)).getText().toString());
    }

    @Test
    @Config(shadows = UnpreparedRecorder.class)
    public void anErrorDialogOpenWhileTheScreenIsRecreatedReportsToTheNewScreen() {
        home = controller.setup().get();
        RecPreferences.getInstance().setRecDelay(home, -1);
        tapRecord();
        AppTestSupport.shownDialog(home);
        // The error dialog's fragment survives the recreation and reports to the new screen.
        home = controller.recreate().get();

        AppTestSupport.shownDialog(home).findViewById(R.id.change_btn).performClick();
        AppTestSupport.pick(home, "Mic");
        assertEquals("Mic", ((TextView) home.findViewById(R.id.audio_source_text)).getText().toString());
        // After the pick no fragment is left, so both dialogs were dismissed.
        assertTrue(home.getSupportFragmentManager().getFragments().isEmpty());
    }

    /** A recorder that starts once, then no more, as when the device's encoder is taken. */
    @Implements(MediaRecorder.class)
    public static class OnceStartedRecorder extends ShadowMediaRecorder {
        /**
         * Static, so it outlives a single test; the test that uses it resets it to 0 first.
         */
        static int starts;

        @Implementation
        @Override
        protected void start() {
            // The first call passes and every later call throws.
            if (++starts > 1) {
                throw new IllegalStateException("not started");
            }
            super.start();
        }
    }

    @Test
    @Config(shadows = OnceStartedRecorder.class)
    public void aLaterRecordingWhoseRecorderWillNotStartEndsAndShowsTheError() {
        OnceStartedRecorder.starts = 0;
        home = controller.setup().get();
        RecPreferences.getInstance().setRecDelay(home, -1);
        tapRecord();
        answerConsent(Activity.RESULT_OK, new FakeProjection());
        // The second tap stops the first recording.
        tapRecord();

        // The kept projection: no consent asked, and the recorder refuses to start.
        tapRecord();
        // With the kept projection no consent is asked; the refused start leaves the flag clear,
        // the record icon shown and the error dialog up.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        assertFalse(RecPreferences.getInstance().isRecording(home));
        assertEquals(R.drawable.video_icon, buttonIcon());
        assertTrue(AppTestSupport.shownDialog(home).findViewById(R.id.error_message).isShown());
    }
}
