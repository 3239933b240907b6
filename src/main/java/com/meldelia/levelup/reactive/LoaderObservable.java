package com.meldelia.levelup.reactive;

import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Turns a loader into an {@link Observable}: each subscription runs the loader's
 * {@link AsyncTaskLoader#loadInBackground()} once, on the subscribing thread, and emits its
 * result (which may be {@code null}).
 *
 * @param <T> the type the loader loads.
 */
public final class LoaderObservable<T> {

    /**
     * The loader to run.
     */
    @NonNull
    private final AsyncTaskLoader<T> loader;

    /**
     * @param loader the loader to run.
     */
    public LoaderObservable(@NonNull final AsyncTaskLoader<T> loader) {
        this.loader = loader;
    }

    /**
     * @return an observable of the loader's result.
     */
    @NonNull
    public Observable<T> toObservable() {
        return Observable.fromCallable(new LoadCallable<T>(loader));
    }

    /**
     * Runs the loader.
     *
     * @param <T> the type the loader loads.
     */
    private static final class LoadCallable<T> implements Callable<T> {

        /**
         * The loader to run.
         */
        @NonNull
        private final AsyncTaskLoader<T> loader;

        /**
         * @param loader the loader to run.
         */
        /* package */LoadCallable(@NonNull final AsyncTaskLoader<T> loader) {
            this.loader = loader;
        }

        @Override
        public T call() {
            return loader.loadInBackground();
        }
    }
}
