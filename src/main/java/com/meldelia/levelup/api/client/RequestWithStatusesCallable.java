package com.meldelia.levelup.api.client;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.api.request.RequestExecutor;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Execute a {@link AbstractRequest}, parse the response, and return the parsed result.
 *
 * @param <T> the type of the parsed response.
 */
final class RequestWithStatusesCallable<T> implements Callable<ApiResult<T>> {
    final LevelUpApiClient client;
    final AbstractRequest request;
    final ResponseParser<T> parser;
    final List<CarrierAccountStatus> statuses;

    /**
     * Instantiate a new callable. The response content is only parsed if the response status is
     * one of {@code acceptedCarrierStatuses}.
     *
     * @param client to execute the request with.
     * @param request to execute.
     * @param parser to parse the response with.
     * @param acceptedCarrierStatuses statuses for which the request's response should be parsed.
     */
    RequestWithStatusesCallable(final LevelUpApiClient client,
            final AbstractRequest request,
            final ResponseParser<T> parser,
            final List<CarrierAccountStatus> acceptedCarrierStatuses) {
        this.client = client;
        this.request = request;
        this.parser = parser;
        this.statuses = acceptedCarrierStatuses;
    }

    @Override
    public final ApiResult<T> call() {
        // The status list is used as given; an empty list means content is never parsed.
        return new RequestExecutor(client.context, request).execute(parser, statuses);
    }
}
