package com.meldelia.levelup.usecase.orderahead;

import a.c_2;

import java.util.concurrent.TimeUnit;

/**
 * Maps the given observable using a time unit of milliseconds.
 */
final class CompletionTimeoutMapper implements a.c.f {

    final OrderCompletionUseCase outer;

    CompletionTimeoutMapper(final OrderCompletionUseCase outer) {
        this.outer = outer;
    }

    @Override
    public final Object a(final Object source) {
        // Only the time unit is fixed here; the delay value itself is chosen by the called
        // operator.
        return ((c_2) source).a(TimeUnit.MILLISECONDS);
    }

}
