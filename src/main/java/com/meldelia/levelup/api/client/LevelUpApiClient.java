package com.meldelia.levelup.api.client;

import rx.Observable;

import android.content.Context;
import android.net.Uri;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.parser.ResponseParser;
import com.meldelia.levelup.core.net.parser.orderahead.CompletedOrderParser;
import com.meldelia.levelup.core.net.request.factory.ApiRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;

import java.util.List;

/**
 * The gateway to the LevelUp API.
 */
public class LevelUpApiClient {

    public final Context context;

    /**
     * @param context used to obtain the application context.
     */
    public LevelUpApiClient(final Context context) {
        // Only the application context is held, so the client and the callables built from it may
        // outlive the caller.
        this.context = context.getApplicationContext();
    }

    /**
     * Fetch completed orders from the given URL.
     * 
     * @param nextUrl from which completed orders will be fetched.
     * @return a {@link Observable} which emits the response and the parsed {@link CompletedOrder}.
     */
    public final Observable<ApiResult<CompletedOrder>> fetchCompletedOrders(final String nextUrl) {
        // A new factory and token retriever are made per call; the request uses the factory's
        // context and retriever.
        final ApiRequestFactory requestConfig = newApiClient();
        // nextUrl is used as is, so it must be a full URL.
        final LevelUpRequest request = new LevelUpRequest(requestConfig.context, HttpMethod.GET,
                Uri.parse(nextUrl), requestConfig.tokenRetriever);

        return execute(request, new CompletedOrderParser());
    }

    /**
     * Initialize a new {@link ApiRequestFactory}.
     * 
     * @return the new API client.
     */
    public final ApiRequestFactory newApiClient() {
        return new ApiRequestFactory(context,
                new AccessTokenCacheRetriever());
    }

    /**
     * Perform an API request and return an Observable for the result. The request is not executed
     * until the Observable is subscribed to. The result includes the
     * {@code LevelUpResponse} with fields from the HTTP response and the parsed result.
     *
     * @param request to execute.
     * @param parser to parse the response into.
     * @param <T> the type of parsed response.
     * @return a future which emits the response and parsed result.
     */
    public final <T> Observable<ApiResult<T>> execute(final AbstractRequest request,
            final ResponseParser<T> parser) {
        // The callable runs only on subscription, so each subscription sends the request again.
        return Observable.fromCallable(new RequestCallable<T>(this, request, parser));
    }

    /**
     * Perform an API request and return an Observable for the result. The request is not executed
     * until the Observable is subscribed to. The returned value includes the
     * {@code LevelUpResponse} with fields from the HTTP response and the parsed result.
     *
     * @param request to execute.
     * @param parser to parse the response into.
     * @param acceptedCarrierStatuses to parse response content from.
     * @param <T> the type of parsed response.
     * @return an Observable which emits the response and a parsed result.
     */
    public final <T> Observable<ApiResult<T>> executeWithStatuses(
            final AbstractRequest request,
            final ResponseParser<T> parser,
            final List<CarrierAccountStatus> acceptedCarrierStatuses) {
        // The list decides which statuses have their content parsed; any other status yields a
        // result with a null value.
        return Observable.fromCallable(new RequestWithStatusesCallable<T>(this, request, parser,
                acceptedCarrierStatuses));
    }
}
