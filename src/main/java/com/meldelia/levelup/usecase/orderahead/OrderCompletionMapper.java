package com.meldelia.levelup.usecase.orderahead;

import a.c_2;
import a.d.a.ah;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.api.request.ApiResult;

/**
 * Maps the completion response either into polling of the completed order or into a plain failure
 * result.
 */
final class OrderCompletionMapper implements a.c.f {

    final OrderCompletionUseCase outer;

    OrderCompletionMapper(OrderCompletionUseCase useCase) {
        outer = useCase;
    }

    @Override
    public final Object a(Object param) {
        final ApiResult result = (ApiResult) param;
        // Polling is only started after a successful completion response.
        if (result.response.isSuccessful()) {
            /* Fetch the completed order until it is no longer processing, then save it. */
            final c_2 polling = outer.component.fetchCompletedOrders(outer.order.getOrderCompletionUrl())
                    .d(new CompletionTimeoutMapper(outer))
                    .e(new ProcessingStatusFilter(outer))
                    .a(new ProcessingStatusFilter(outer));
            final RecentOrderSaver saver = new RecentOrderSaver(outer);
            final a.c.d onError = a.c.c.a();
            final a.c.d onCompleted = a.c.c.a();
            final a.d.d.a_2 subscriber = new a.d.d.a_2<>(saver, onError, onCompleted);
            return polling.a(new ah(subscriber));
        }
        // On failure the response is passed on without a value.
        return c_2.b(new ApiResult<CompletedOrder>(result.response));
    }
}
