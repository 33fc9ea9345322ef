/*
 * Performs one countdown step using its CountdownText's shared fields. While remaining is
 * positive, each run shows the value, starts the animation and decrements it. Once it is zero, the
 * run hides the view and calls the listener if one is set.
 */
package com.message.rec.what.countdown;

import android.view.View;

class CountdownTicker implements Runnable {
    final CountdownText owner;

    CountdownTicker(CountdownText owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.remaining > 0) {
            owner.textView.setText(owner.remaining + "");
            owner.textView.startAnimation(owner.animation);
            owner.remaining--;
        } else {
            owner.textView.setVisibility(View.GONE);
            if (owner.listener != null)
                owner.listener.onCountdownFinished(owner);
        }
    }
}
