/*
 * Completes a viewable order by POSTing to its completion URL, then follows the server's reply
 * until the completed order is ready. createObservable passes each result to
 * OrderCompletionMapper, which polls and stores the order. The mappers read this class's component
 * and order fields directly, which is why those fields are package-private. readyTimeMillis turns
 * the order's ready-at string into epoch milliseconds for RecentOrderSaver.
 */
package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import android.net.Uri;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.ResponseStatus;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.response.parser.OrderAheadResponseParser;
import com.meldelia.levelup.core.util.DateFormatter;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.usecase.BaseUseCase;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

public final class OrderCompletionUseCase extends BaseUseCase<ApiResult<CompletedOrder>> {

    final LevelUpApiClient component;

    final ViewableOrder order;

    /**
     * Prepares a component to load completed orders.
     *
     * @param component the client to use for loading orders.
     * @param order the order to use.
     */
    public OrderCompletionUseCase(final LevelUpApiClient component, final ViewableOrder order) {
        this.component = component;
        this.order = order;
    }

    @Override
    protected final Observable<ApiResult<CompletedOrder>> createObservable() {
        final RequestConfig requestConfig = component.newApiClient();

        final LevelUpRequest request = new LevelUpRequest(requestConfig.context, HttpMethod.POST,
                Uri.parse(order.getOrderCompletionUrl()), requestConfig.accessTokenRetriever);

        final OrderAheadResponseParser responseMapper = new OrderAheadResponseParser();

        // OK and PROCESSING are both given as expected statuses, and the mapper's isSuccessful
        // check then chooses between polling and a single failure result.
        return component.executeWithStatuses(request, responseMapper,
                Arrays.asList(ResponseStatus.OK, ResponseStatus.PROCESSING))
                .flatMap(new OrderCompletionMapper(this));
    }

    /**
     * A helper method to get the ready time.
     *
     * @param order the order to use.
     * @return the ready time in millis, or -1 if no time is available.
     */
    static long readyTimeMillis(final CompletedOrder order) {
        final long readyTimeMillis;
        // A missing ready time yields -1. A ready time that is present but cannot be parsed throws
        // IllegalStateException instead; when this is called inside doOnNext, as RecentOrderSaver
        // does, that exception ends the stream with an error.
        if (order.getReadyAt() != null) {
            try {
                final Date readyTime = DateFormatter.parseDate(order.getReadyAt(),
                        DateFormatter.newDateFormat());
                readyTimeMillis = readyTime.getTime();
            } catch (final ParseException e) {
                throw new IllegalStateException("Unable to parse the ready time.", e);
            }
        } else {
            readyTimeMillis = -1;
        }
        return readyTimeMillis;
    }
}
