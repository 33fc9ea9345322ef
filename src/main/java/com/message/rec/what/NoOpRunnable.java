/*
 * Runnable that ParseResponseTask posts to the UI thread; its run does nothing.
 */
package com.message.rec.what;

class NoOpRunnable implements Runnable {
    final ParseResponseTask parser;

    NoOpRunnable(ParseResponseTask parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
    }
}
