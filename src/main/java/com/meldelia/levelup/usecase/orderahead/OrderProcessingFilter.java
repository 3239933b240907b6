/*
 * Predicate for the submit polling loop. It is true once a result's status is anything but
 * PROCESSING, so takeUntil stops at the first settled order and filter drops the interim results.
 */
package com.meldelia.levelup.usecase.orderahead;

import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ResponseStatus;
import com.meldelia.levelup.api.request.ApiResult;

final class OrderProcessingFilter implements rx.functions.Func1 {

    final OrderSubmitUseCase outer;

    OrderProcessingFilter(OrderSubmitUseCase useCase) {
        outer = useCase;
    }

    @Override
    public final Object call(Object param) {
        final ApiResult<ViewableOrder> result = (ApiResult) param;

        return result.response.status != ResponseStatus.PROCESSING;
    }
}
