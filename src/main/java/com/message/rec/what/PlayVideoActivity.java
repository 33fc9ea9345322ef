/*
 * Full-screen player for the video whose URI comes in the VIDEO_LINK intent extra. It shows a
 * banner ad and a progress dialog that cannot be cancelled, attaches a PersistentMediaController
 * to the VideoView and sets the URI. Completion and prepared events go to VideoCompletionListener
 * and VideoPreparedListener. An interstitial is loaded on create and shown when the user leaves,
 * either by the Back key or, for other exits, in onDestroy.
 */
package com.message.rec.what;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.google.android.gms.ads.AdSize;
import com.message.rec.what.models.PersistentMediaController;

public class PlayVideoActivity extends BaseActivity{
    VideoView videoView;
    private String videoLink;
    private boolean exitPressed;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls must stay
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);
        // Must be set before loadBannerAd, which builds the AdView from this field.
        activity = PlayVideoActivity.this;
        exitPressed=false;
        initInterstitial();

        Intent intent = getIntent();
        if(intent!=null) {
            videoLink = intent.getStringExtra("VIDEO_LINK");
            videoView = (VideoView) findViewById(R.id.video_view);
            adContainer = (LinearLayout) findViewById(R.id.ad_container);
            loadBannerAd(AdSize.SMART_BANNER,true);
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Loading...");
            progressDialog.setIndeterminate(false);
            // Back cannot dismiss the dialog; dismissing it is left to the listeners set below.
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Declared outside the try so both listeners receive it; it stays null if the
            // constructor throws.
            PersistentMediaController controller = null;
            try {
                controller = new PersistentMediaController(this);
                controller.setAnchorView(videoView);
                Uri video = Uri.parse(videoLink);
                videoView.setMediaController(controller);
                videoView.setVideoURI(video);
                controller.hide();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }


            videoView.setOnCompletionListener(new VideoCompletionListener(this,controller));

            videoView.requestFocus();


            videoView.setOnPreparedListener(new VideoPreparedListener(this,controller));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
    }

    @Override
    public void onDeletionResult(int requestCode, Object obj) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            showInterstitial();
            // Records that the interstitial was already shown, so onDestroy does not show it
            // again.
            exitPressed=true;
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that do not go through the Back key.
        if(!exitPressed){
            showInterstitial();
        }
    }
}
