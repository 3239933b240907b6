package com.meldelia.levelup.reactive;

import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Turns a loader into an {@link Observable}: a subscription starts the loader on the main thread
 * and emits each result it delivers (which may be {@code null}), again whenever its content
 * changes; unsubscribing resets the loader.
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
     * @return an observable of the loader's results.
     */
    @NonNull
    public Observable<T> toObservable() {
        // Loaders are driven from the main thread, so subscribing and unsubscribing are both moved
        // onto it. Every subscription shares this one loader.
        return Observable.create(new LoadOnSubscribe<T>(loader))
                .subscribeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts the loader for a subscriber and passes each result on to it.
     *
     * @param <T> the type the loader loads.
     */
    private static final class LoadOnSubscribe<T> implements Observable.OnSubscribe<T> {

        /**
         * The loader to run.
         */
        @NonNull
        private final AsyncTaskLoader<T> loader;

        /**
         * @param loader the loader to run.
         */
        /* package */LoadOnSubscribe(@NonNull final AsyncTaskLoader<T> loader) {
            this.loader = loader;
        }

        @Override
        public void call(final Subscriber<? super T> subscriber) {
            final Loader.OnLoadCompleteListener<T> listener =
                    new Loader.OnLoadCompleteListener<T>() {
                        @Override
                        public void onLoadComplete(@NonNull final Loader<T> source,
                                final T data) {
                            // The observable never completes. onNext is called for every delivery,
                            // including null data and reloads after a content change.
                            subscriber.onNext(data);
                        }
                    };
            // registerListener fails if a listener is already set, so only one subscription can be
            // active at a time.
            loader.registerListener(0, listener);
            // This is added before loading starts, so unsubscribing during the first load still
            // unregisters the listener and resets the loader.
            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    loader.unregisterListener(listener);
                    // The listener is unregistered first, then the loader is reset. The reset
                    // drops the loaded data, so the next subscription loads afresh.
                    loader.reset();
                }
            }));
            // Loading starts last, once the listener and cleanup are in place, since startLoading
            // may deliver a result straight away.
            loader.startLoading();
        }
    }
}
