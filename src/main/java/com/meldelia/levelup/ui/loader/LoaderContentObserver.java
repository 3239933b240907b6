package com.meldelia.levelup.ui.loader;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

/**
 * An {@link android.database.ContentObserver} that notifies the provided loader on the main thread
 * when the observable content changes.
 */
public final class LoaderContentObserver extends ContentObserver {

    /**
     * The loader to notify when onChange is called.
     */
    private final Loader<?> loader;

    /**
     * Create a new LoaderContentObserver for the given loader.
     *
     * @param targetLoader the loader to notify of changes.
     */
    public LoaderContentObserver(final Loader<?> targetLoader) {
        // The handler runs on the main looper, so loader.onContentChanged is called on the main
        // thread whatever thread made the change.
        super(new Handler(Looper.getMainLooper()));
        loader = targetLoader;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Returning true means changes this process makes to the observed URIs also reload the
        // loader.
        return true;
    }

    @Override
    public final void onChange(final boolean selfChange) {
        loader.onContentChanged();
    }
}
