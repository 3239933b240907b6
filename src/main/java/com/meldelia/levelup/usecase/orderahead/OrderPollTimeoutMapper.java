package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import java.util.concurrent.TimeUnit;

/**
 * Maps the given observable using a time unit of milliseconds.
 */
final class OrderPollTimeoutMapper implements rx.functions.Func1 {

    final OrderSubmitUseCase outer;

    OrderPollTimeoutMapper(final OrderSubmitUseCase instance) {
        outer = instance;
    }

    @Override
    public final Object call(final Object result) {
        // Only the time unit is fixed here; the delay value comes from the called operator.
        return ((Observable) result).delay(1000L, TimeUnit.MILLISECONDS);
    }

}
