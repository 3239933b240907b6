package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.usecase.BaseUseCase;

/**
 * Use case that fetches a completed order from the given URL.
 */
public final class CompletedOrderLoader extends BaseUseCase<ApiResult<CompletedOrder>> {
    private final LevelUpApiClient component;

    private final String url;

    /**
     * Prepares a component to load completed orders.
     *
     * @param component the client to use for loading orders.
     * @param url the URL to use for loading.
     */
    public CompletedOrderLoader(final LevelUpApiClient component, final String url) {
        this.component = component;
        this.url = url;
    }

    @Override
    protected final Observable<ApiResult<CompletedOrder>> createObservable() {
        // The URL is passed through unchecked; its validity is left to the client.
        return this.component.fetchCompletedOrders(url);
    }
}
