package com.meldelia.levelup.subscriber;

import android.util.Log;

import rx.Subscriber;

/**
 * A {@link Subscriber} that does nothing by default: subclasses override what they handle
 * (usually {@link #onNext(Object)}). An error is logged, so that a use case whose result nobody
 * handles does not crash the app.
 *
 * @param <T> the type of the values received.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    /**
     * The log tag.
     */
    private static final String TAG = "DefaultSubscriber";

    @Override
    public void onCompleted() {
        // Nothing to do by default.
    }

    @Override
    public void onError(final Throwable e) {
        // The error is logged at warning level and not passed on. A subclass that must react to
        // failures has to override this.
        Log.w(TAG, "Use case failed", e);
    }

    @Override
    public void onNext(final T value) {
        // Nothing to do by default.
    }
}
