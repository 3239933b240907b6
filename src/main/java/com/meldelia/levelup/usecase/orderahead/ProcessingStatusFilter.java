/*
 * Completion-side counterpart of OrderProcessingFilter. It is true for any result whose status is
 * not PROCESSING, which ends the takeUntil loop and lets only the settled result pass.
 */
package com.meldelia.levelup.usecase.orderahead;

import com.meldelia.levelup.core.net.ResponseStatus;
import com.meldelia.levelup.api.request.ApiResult;

/**
 * Returns whether a result is no longer processing.
 */
final class ProcessingStatusFilter implements rx.functions.Func1 {

    final OrderCompletionUseCase outer;

    ProcessingStatusFilter(final OrderCompletionUseCase instance) {
        outer = instance;
    }

    @Override
    public final Object call(final Object result) {
        return ((ApiResult) result).response.status != ResponseStatus.PROCESSING;
    }

}
