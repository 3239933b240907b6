package com.meldelia.levelup.api.client;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.api.request.RequestExecutor;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import java.util.Collections;
import java.util.concurrent.Callable;

/**
 * Execute a {@link AbstractRequest}, parse the response, and return the parsed result.
 *
 * @param <T> the type of the parsed response.
 */
final class RequestCallable<T> implements Callable<ApiResult<T>> {
    final LevelUpApiClient client;
    final AbstractRequest request;
    final ResponseParser<T> parser;

    /**
     * Instantiate a new callable. The response content is only parsed if the response status is
     * {@link CarrierAccountStatus#OK}. To handle other statuses use
     * {@link RequestWithStatusesCallable}.
     *
     * @param client to execute the request with.
     * @param request to execute.
     * @param parser to parse the response with.
     */
    RequestCallable(final LevelUpApiClient client, final AbstractRequest request,
            final ResponseParser<T> parser) {
        this.client = client;
        this.request = request;
        this.parser = parser;
    }

    @Override
    public final ApiResult<T> call() {
        // Only OK responses get their content parsed; any other status gives a result with a null
        // value.
        return new RequestExecutor(client.context, request).execute(parser,
                Collections.singletonList(CarrierAccountStatus.OK));
    }
}
