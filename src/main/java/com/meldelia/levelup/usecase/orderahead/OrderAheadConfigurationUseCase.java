package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.reactive.LoaderObservable;
import com.meldelia.levelup.ui.loader.OrderAheadConfigurationLoader;
import com.meldelia.levelup.usecase.BaseUseCase;

/**
 * Use case that loads the order ahead configuration through a loader observable.
 */
public final class OrderAheadConfigurationUseCase extends BaseUseCase<OrderAheadConfiguration> {

    private final LevelUpApiClient component;

    /**
     * Prepares a component to load the configuration for order ahead.
     *
     * @param component the client to use for loading orders.
     */
    public OrderAheadConfigurationUseCase(final LevelUpApiClient component) {
        this.component = component;
    }

    @Override
    protected final Observable<OrderAheadConfiguration> createObservable() {
        // The loader is built from the client's context, so that context must be available at
        // first subscription.
        return new LoaderObservable<OrderAheadConfiguration>(
                new OrderAheadConfigurationLoader(component.context)).toObservable();

    }
}
