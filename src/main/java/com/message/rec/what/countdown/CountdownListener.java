/*
 * Callback a CountdownTicker calls, with its owning CountdownText, when a countdown reaches zero.
 */
package com.message.rec.what.countdown;

public interface CountdownListener {
    public void onCountdownFinished(CountdownText text);
}
