package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Maps the given observable using a time unit of milliseconds.
 */
final class CompletionTimeoutMapper implements rx.functions.Func1 {

    final OrderCompletionUseCase outer;

    CompletionTimeoutMapper(final OrderCompletionUseCase outer) {
        this.outer = outer;
    }

    @Override
    public final Object call(final Object source) {
        // Only the time unit is fixed here; the delay value itself is chosen by the called
        // operator.
        return ((Observable) source).delay(1000L, TimeUnit.MILLISECONDS);
    }

}
