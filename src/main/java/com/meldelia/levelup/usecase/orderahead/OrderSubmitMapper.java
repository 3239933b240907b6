/*
 * Decides what follows the order submission response. On success it polls the returned order URL
 * with GET until the order leaves PROCESSING. Otherwise it emits a single result that carries only
 * the failed response.
 */
package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import android.net.Uri;

import com.meldelia.levelup.core.model.orderahead.OrderStatus;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.response.parser.ViewableOrderResponseParser;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.request.ApiResult;

final class OrderSubmitMapper implements rx.functions.Func1 {

    final OrderSubmitUseCase outer;

    OrderSubmitMapper(OrderSubmitUseCase useCase) {
        outer = useCase;
    }

    @Override
    public final Object call(Object param) {
        final ApiResult result = (ApiResult) param;
        final Observable observable;
        if (result.response.isSuccessful()) {
            final LevelUpApiClient component = outer.component;
            // On success the parsed value must be an OrderStatus, whose order URL names the order
            // to poll; any other type fails this cast with ClassCastException.
            final OrderStatus orderStatus = (OrderStatus) result.value;
            final RequestConfig requestConfig = component.newApiClient();
            // repeatWhen repeats the GET one second after each one completes. takeUntil ends the
            // stream after the first non-PROCESSING result, and filter keeps only that result. For
            // example, the statuses PROCESSING, PROCESSING, OK reach the subscriber as OK alone.
            final String orderUrl = orderStatus.getOrderUrl();

            /* Fetch the order until it is no longer processing. */
            observable = component.execute(
                    new LevelUpRequest(requestConfig.context,
                            HttpMethod.GET, Uri.parse(orderUrl),
                            requestConfig.accessTokenRetriever),
                    new ViewableOrderResponseParser()).repeatWhen(new OrderPollTimeoutMapper(outer))
                    .takeUntil(new OrderProcessingFilter(outer))
                    .filter(new OrderProcessingFilter(outer));
        } else {
            observable = Observable
                    .just(new ApiResult<ViewableOrder>(result.response));
        }
        return observable;
    }
}
