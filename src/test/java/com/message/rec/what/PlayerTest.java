/*
 * Opens PlayVideoActivity on a path under the recordings folder and drives its VideoView by
 * calling the prepared and completion listeners the activity set.
 */
package com.message.rec.what;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The player plays the chosen file, drops its loading dialog when prepared and closes at the
 * end.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Test
    public void playsTheFileAndClosesAtTheEnd() {
        String path = AppTestSupport.recordingsDir() + "/REC_1.mp4";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideoActivity.class)
                .putExtra("VIDEO_LINK", path);
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        // The intent's path is set on the view exactly as given.
        assertEquals(path, video.getVideoURIString());
        // The loading dialog stays shown until the prepared callback runs.
        assertTrue(player.progressDialog.isShowing());

        // Null is passed as the player; the assertions that follow show the listener hides the
        // dialog and starts playback.
        video.getOnPreparedListener().onPrepared(null);
        assertFalse(player.progressDialog.isShowing());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Completion ends the activity.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
