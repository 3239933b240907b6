package com.meldelia.levelup.api.request;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.NetworkConnection;
import com.meldelia.levelup.core.net.parser.ResponseParser;

import java.util.List;

/**
 * Execute a {@link AbstractRequest} and parse the response using a {@link ResponseParser}.
 */
public final class RequestExecutor {

    private final Context context;
    private final AbstractRequest request;

    /**
     * @param context to initialize the {@link NetworkConnection} with.
     * @param request to execute.
     */
    public RequestExecutor(final Context context,
            final AbstractRequest request) {
        // Holds the application context so the executor does not keep a shorter-lived context
        // alive.
        this.context = context.getApplicationContext();
        this.request = request;
    }

    /**
     * Execute the request and parse the response using a {@link ResponseParser} and
     * accepting the given {@link CarrierAccountStatus}es.
     * 
     * @param parser to use.
     * @param <T> the type of object to parse.
     * @param acceptedCarrierStatuses instances.
     * @return the response.
     */
    public final <T> ApiResult<T> execute(final ResponseParser<T> parser,
            final List<CarrierAccountStatus> acceptedCarrierStatuses) {

        // Sending happens outside the try, so exceptions from the network layer are not turned
        // into an ApiResult here.
        final LevelUpResponse completeResponse = NetworkConnection.getInstance(context).send(request);

        try {
            return parseResponse(parser, acceptedCarrierStatuses, completeResponse);
        } catch (final ApiException e) {
            // Parse failures become a result carrying an error status with a null value, instead
            // of an exception.
            return new ApiResult<>(e.response);
        }
    }

    /**
     * Parse a response.
     * 
     * @param parser to use. May be {@code null}. If so, the response content is ignored, even if
     *        present.
     * @param acceptedCarrierStatuses to parse response content from.
     * @param response to parse.
     * @param <T> the type of object to parse the response into.
     * @return the parsed result.
     * @throws ApiException if there was a parsing error.
     */
    private static <T> ApiResult<T> parseResponse(
            final ResponseParser<T> parser,
            final List<CarrierAccountStatus> acceptedCarrierStatuses,
            final LevelUpResponse response) throws ApiException {

        try {
            // Content is parsed only for accepted statuses; other statuses return the response
            // with a null value and no error.
            if (null != parser && acceptedCarrierStatuses.contains(response.status)) {
                final String content = response.content;

                // An accepted status without content is treated as an error with the original
                // response.
                if (null == content) {
                    throw new ApiException(response);
                }

                return new ApiResult<T>(response, parser.parse(content));
            } else {
                return new ApiResult<T>(response);
            }
        } catch (final JsonParseException e) {
            throw new ApiException(new LevelUpResponse(
                    CarrierAccountStatus.ERROR_PARSING, response), e);
        } catch (final RuntimeException e) {
            /*
             * Catch unexpected exceptions (NPE, ClassCastException) and report as
             * an unknown error, instead of crashing the thread.
             */
            throw new ApiException(new LevelUpResponse(
                    CarrierAccountStatus.ERROR_UNKNOWN, response), e);
        }
    }
}
