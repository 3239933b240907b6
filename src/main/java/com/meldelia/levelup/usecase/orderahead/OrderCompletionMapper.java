/*
 * Decides what follows the order-completion POST. On success it fetches the completion URL again
 * one second after each fetch completes, stops after the first result that is not PROCESSING,
 * emits only that result, and saves it through RecentOrderSaver. On failure it emits a single
 * result that carries the response and no order.
 */
package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.api.request.ApiResult;

final class OrderCompletionMapper implements rx.functions.Func1 {

    final OrderCompletionUseCase outer;

    OrderCompletionMapper(OrderCompletionUseCase useCase) {
        outer = useCase;
    }

    @Override
    public final Object call(Object param) {
        final ApiResult result = (ApiResult) param;
        if (result.response.isSuccessful()) {
            /* Fetch the completed order until it is no longer processing, then save it. */
            final Observable polling = outer.component.fetchCompletedOrders(outer.order.getOrderCompletionUrl())
                    .repeatWhen(new CompletionTimeoutMapper(outer))
                    .takeUntil(new ProcessingStatusFilter(outer))
                    .filter(new ProcessingStatusFilter(outer));
            final RecentOrderSaver saver = new RecentOrderSaver(outer);
            return polling.doOnNext(saver);
        }
        return Observable.just(new ApiResult<CompletedOrder>(result.response));
    }
}
