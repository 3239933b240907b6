package com.meldelia.levelup.ui.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * What a screen needs to answer "is the app open?" while it is in front: the filter of the
 * question {@link #ACTION_CHECK_IS_APP_OPEN} (an ordered broadcast, for example from the push
 * messages, which need not notify the user of what the app shows), and the
 * {@link AppOpenBroadcastReceiver} that answers it. The screen registers {@link #receiver} with
 * {@link #context} when it resumes, allowing only senders that hold the app's
 * {@code CHECK_IS_APP_OPEN} permission, and unregisters it when it pauses.
 */
public final class AppOpenReceiver {

    /**
     * The action of the ordered broadcast that asks whether a screen of the app is in front.
     */
    @NonNull
    public static final String ACTION_CHECK_IS_APP_OPEN =
            "com.meldelia.levelup.intent.action.CHECK_IS_APP_OPEN";

    /**
     * The context to register {@link #receiver} with.
     */
    @NonNull
    public final Context context;

    /**
     * The filter of {@link #ACTION_CHECK_IS_APP_OPEN}.
     */
    @NonNull
    public final IntentFilter intentFilter;

    /**
     * The receiver while registered, {@code null} while not.
     */
    @Nullable
    public BroadcastReceiver receiver;

    /**
     * @param context the context of the screen.
     */
    public AppOpenReceiver(@NonNull final Context context) {
        // The receiver is registered with this context, so it has to be unregistered at pause or
        // the screen's receiver outlives it.
        this.context = context;
        // The filter holds only the action. The permission on senders is given when the receiver
        // is registered.
        this.intentFilter = new IntentFilter(ACTION_CHECK_IS_APP_OPEN);
    }
}
