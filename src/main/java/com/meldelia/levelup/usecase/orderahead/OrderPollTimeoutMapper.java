package com.meldelia.levelup.usecase.orderahead;

import a.c_2;

import java.util.concurrent.TimeUnit;

/**
 * Maps the given observable using a time unit of milliseconds.
 */
final class OrderPollTimeoutMapper implements a.c.f {

    final OrderSubmitUseCase outer;

    OrderPollTimeoutMapper(final OrderSubmitUseCase instance) {
        outer = instance;
    }

    @Override
    public final Object a(final Object result) {
        // Only the time unit is fixed here; the delay value comes from the called operator.
        return ((c_2) result).a(TimeUnit.MILLISECONDS);
    }

}
