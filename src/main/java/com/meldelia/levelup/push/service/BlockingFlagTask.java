package com.meldelia.levelup.push.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.util.AppOpenReceiver;

import java.util.concurrent.CountDownLatch;

/**
 * Finds out whether a screen of the app is in front: sends the ordered broadcast
 * {@link AppOpenReceiver#ACTION_CHECK_IS_APP_OPEN}, which an open screen answers with
 * {@link Activity#RESULT_OK}, and counts down its latch once the answer is in. The answer comes on
 * the main thread, so a caller that waits on the latch must not be on it.
 */
/* package */final class BlockingFlagTask implements Runnable {

    /**
     * The application context.
     */
    @NonNull
    private final Context context;

    /**
     * Counted down once {@link #result} is set.
     */
    @NonNull
    private final CountDownLatch latch;

    /**
     * {@code true} once a screen of the app answered that it is open; {@code false} before the
     * answer is in and when no screen answered.
     */
    /* package */volatile boolean result;

    /**
     * @param context any context.
     * @param latch counted down when the answer is in.
     */
    /* package */BlockingFlagTask(@NonNull final Context context,
            @NonNull final CountDownLatch latch) {
        // Only the application context is kept, so the task holds no activity or service.
        this.context = context.getApplicationContext();
        this.latch = latch;
    }

    /**
     * Sends the question; returns at once, before the answer.
     */
    @Override
    public void run() {
        final Intent intent = new Intent(AppOpenReceiver.ACTION_CHECK_IS_APP_OPEN);
        // Only the app's own screens are asked, and only receivers that hold the app's permission
        // (the screens register with it) may answer.
        intent.setPackage(context.getPackageName());
        // The initial code is RESULT_CANCELED, so result stays false unless a screen sets
        // RESULT_OK. The ResultReceiver runs after every receiver holding the permission.
        context.sendOrderedBroadcast(intent,
                context.getPackageName() + ".permission.CHECK_IS_APP_OPEN",
                new ResultReceiver(), null, Activity.RESULT_CANCELED, null, null);
    }

    /**
     * Receives the ordered broadcast last, with the result code the screens left.
     */
    private final class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context receiverContext, final Intent intent) {
            // The answer is set before the count-down, so a thread released by the latch sees it.
            result = Activity.RESULT_OK == getResultCode();
            // The final receiver of an ordered broadcast is always called. So the latch is counted
            // down once per run, even when no screen answered.
            latch.countDown();
        }
    }
}
