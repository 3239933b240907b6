package com.meldelia.levelup.usecase;

import rx.Subscriber;

/**
 * A use case that can be subscribed to and unsubscribed from.
 */
public interface Subscribable<T> {

    /**
     * Cancels the current subscription, if any.
     */
    void unsubscribe();

    /**
     * Subscribe to the use case.
     *
     * @param source the subscriber that receives the results.
     */
    void subscribe(Subscriber<T> source);

}
