package com.meldelia.levelup.usecase;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Base for use cases that build one observable lazily and allow at most one live subscription at a
 * time.
 */
public abstract class BaseUseCase<T> implements Subscribable<T> {

    private Subscription subscription;

    private Observable<T> observable;

    /**
     * Creates the observable backing this use case. It is only called on the first subscription.
     *
     * @return our created observable.
     */
    protected abstract Observable<T> createObservable();

    /**
     * Subscribe to the use case's observable, creating it on first use.
     *
     * @param source the subscriber that receives the results.
     * @throws IllegalStateException if the use case is already subscribed.
     */
    @Override
    public final void subscribe(Subscriber<T> source) {
        // A second subscribe without an unsubscribe in between is rejected rather than silently
        // replacing the first subscription.
        if (subscription != null) {
            throw new IllegalStateException("Already subscribed to use case.");
        }

        // The observable is built once and kept, so later subscriptions after unsubscribe reuse it
        // instead of calling createObservable again.
        if (observable == null) {
            final Observable<T> initialTask = createObservable();
            observable = initialTask.compose(new ObservableLifter(this)).cache();
        }

        subscription = observable.subscribe(source);
    }

    /**
     * Cancels any outstanding loads.
     */
    @Override
    public final void unsubscribe() {
        // Calling unsubscribe when not subscribed does nothing, so it may be called repeatedly.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
