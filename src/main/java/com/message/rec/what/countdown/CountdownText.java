/*
 * Runs a per-second countdown in a TextView. show() queues one shared CountdownTicker on a Handler
 * bound to the constructing thread's looper, once right away and once per whole second. The ticker
 * reads and decrements the package-private remaining counter and animates the text; its final run
 * hides the view and notifies the listener. hide() cancels all queued ticks.
 */
package com.message.rec.what.countdown;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class CountdownText {

    TextView textView;
    private int seconds;
    Animation animation;
    private Handler handler = new Handler();
    private final Runnable ticker = new CountdownTicker(this);

    public CountdownText(TextView textView, int secs) {
        this.textView = textView;
        this.seconds = secs;
        animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
    }

    int remaining;
    CountdownListener listener;

    public void show() {
        // Removing pending ticks first keeps a repeated show() from running two countdowns against
        // the same counter.
        handler.removeCallbacks(ticker);

        textView.setText("" + seconds);
        textView.setVisibility(View.VISIBLE);

        remaining = seconds;
        handler.post(ticker);
        // For seconds = 3 the ticker runs at 0, 1000, 2000 and 3000 ms. It shows 3, 2 and 1, and
        // the fourth run, with remaining at 0, finishes.
        for (int i = 1; i <= seconds; i++) {
            handler.postDelayed(ticker, i * 1000);
        }
    }

    public void hide() {
        handler.removeCallbacks(ticker);
        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    //Setters of view items
    public void setAnimation(Animation animation) {
        this.animation = animation;
        // A zero duration is replaced by one second, the same length as the default fade.
        if (this.animation.getDuration() == 0)
            this.animation.setDuration(1000);
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public void setFinishListener(CountdownListener listener) {
        this.listener = listener;
    }
}
