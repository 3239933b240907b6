/*
 * Stand-in for Google Play services GCM's GcmListenerService (not served here). No push service
 * can be had here, so nothing sends messages; a message comes as a start of the service with the
 * GCM receive intent (action com.google.android.c2dm.intent.RECEIVE, the sender in the "from"
 * extra, the data in the other extras), as GcmReceiver delivers it. As in the real service, each
 * message is handled off the main thread, and the service stops when none is left.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class of a service that receives GCM messages.
 */
public abstract class GcmListenerService extends Service {

    /**
     * The intent action of a received message.
     */
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * Extra that holds the message type; absent or "gcm" for a data message.
     */
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    /**
     * Extra that holds the sender.
     */
    private static final String EXTRA_FROM = "from";

    /**
     * Extra that the support library's wakeful receiver adds.
     */
    private static final String EXTRA_WAKE_LOCK_ID = "android.support.content.wakelockid";

    /**
     * Runs the messages one after another, off the main thread.
     */
    @Nullable
    private ExecutorService executor;

    /**
     * Called off the main thread with each data message.
     *
     * @param from the sender id or topic.
     * @param data the message's data.
     */
    public void onMessageReceived(@Nullable final String from, @NonNull final Bundle data) {
        // A subclass handles the messages it wants.
    }

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(@Nullable final Intent intent, final int flags, final int startId) {
        if (null == intent || !ACTION_RECEIVE.equals(intent.getAction()) || null == executor) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
        final Bundle extras = null == intent.getExtras() ? new Bundle() : intent.getExtras();
        executor.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    handleMessage(extras);
                } finally {
                    stopSelfResult(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (null != executor) {
            executor.shutdown();
            executor = null;
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(@Nullable final Intent intent) {
        return null;
    }

    /**
     * Hands a data message to {@link #onMessageReceived(String, Bundle)}, without the delivery
     * extras; other message types are not for the app.
     *
     * @param extras the extras of the receive intent.
     */
    private void handleMessage(@NonNull final Bundle extras) {
        final String messageType = extras.getString(EXTRA_MESSAGE_TYPE);
        // Deleted-messages and send events are dropped here; the real service passes them to
        // onDeletedMessages, onMessageSent and onSendError.
        if (null != messageType && !"gcm".equals(messageType)) {
            return;
        }
        final String from = extras.getString(EXTRA_FROM);
        extras.remove(EXTRA_MESSAGE_TYPE);
        extras.remove(EXTRA_FROM);
        extras.remove(EXTRA_WAKE_LOCK_ID);
        onMessageReceived(from, extras);
    }
}
