/*
 * Stops a LocationLiveData's location updates when the delayed message with what 0 arrives;
 * LocationLiveData posts that message after requesting updates, and this handler ignores every
 * other message.
 */
package com.meldelia.levelup.ui.location;

import android.os.Handler;
import android.os.Message;

final class TimeoutHandler extends Handler {

    private final LocationLiveData owner;

    TimeoutHandler(final LocationLiveData owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (0 == msg.what) {
            owner.stopLocationUpdates();
        }
    }
}
