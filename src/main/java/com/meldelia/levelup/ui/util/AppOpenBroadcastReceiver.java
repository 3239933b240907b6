package com.meldelia.levelup.ui.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Answers "is the app open?" while a screen of the app is in front (see {@link AppOpenReceiver}):
 * it gives the ordered broadcast {@link AppOpenReceiver#ACTION_CHECK_IS_APP_OPEN} the result
 * {@link Activity#RESULT_OK}. With no screen in front no one answers, and the sender gets back
 * the result code it started the broadcast with.
 */
public final class AppOpenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // setResultCode is meant only for ordered broadcasts. A plain broadcast with this action
        // has no result to hand back, so it is ignored.
        if (null != intent && AppOpenReceiver.ACTION_CHECK_IS_APP_OPEN.equals(intent.getAction())
                && isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
