/*
 * Submits an order and follows it until the server has finished processing it. createObservable
 * builds a POST with "v15" and the order_ahead/orders path, takes the body from OrderJsonFactory's
 * request serializer for the order, and accepts both OK and PROCESSING replies. Each reply goes to
 * OrderSubmitMapper, which polls the order URL the server returns. The component field is
 * package-private so that the mapper can build its polling requests from it.
 */
package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.factory.json.orderahead.OrderJsonFactory;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.ResponseStatus;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.response.parser.OrderAheadResponseParser;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.usecase.BaseUseCase;

import java.util.Arrays;

public final class OrderSubmitUseCase extends BaseUseCase<ApiResult<ViewableOrder>> {

    final LevelUpApiClient component;

    private final Order order;

    /**
     * Prepares a component to submit an order.
     *
     * @param component the client to use for loading orders.
     * @param order the order to use.
     */
    public OrderSubmitUseCase(final LevelUpApiClient component, final Order order) {
        this.component = component;
        this.order = order;
    }

    @Override
    protected final Observable<ApiResult<ViewableOrder>> createObservable() {
        final RequestConfig requestConfig = component.newApiClient();

        final String path = "order_ahead/orders";
        final OrderJsonFactory factory = new OrderJsonFactory();

        final LevelUpRequest submitRequest =
                new LevelUpRequest(requestConfig.context, HttpMethod.POST, "v15",
                        path, null, factory.toRequestSerializer(order), requestConfig.accessTokenRetriever);

        final OrderAheadResponseParser responseMapper = new OrderAheadResponseParser();

        // Listing PROCESSING beside OK lets a submission that is still being handled reach
        // OrderSubmitMapper, whose isSuccessful check then decides between polling and a single
        // failure result.
        return component.executeWithStatuses(submitRequest, responseMapper,
                Arrays.asList(ResponseStatus.OK, ResponseStatus.PROCESSING))
                .flatMap(new OrderSubmitMapper(this));
    }
}
