package com.message.rec.what.models;

import android.content.Context;
import android.widget.MediaController;

/**
 * A media controller that stays shown until it is hidden, instead of fading out after a while.
 */
public class PersistentMediaController extends MediaController {

    public PersistentMediaController(Context context) {
        super(context);
    }

    @Override
    public void show(int timeout) {
        // 0 keeps the controller up until hide() is called.
        super.show(0);
    }
}
