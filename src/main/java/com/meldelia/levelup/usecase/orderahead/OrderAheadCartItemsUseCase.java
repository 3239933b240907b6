package com.meldelia.levelup.usecase.orderahead;

import rx.Observable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.reactive.LoaderObservable;
import com.meldelia.levelup.ui.loader.OrderAheadCartItemLoader;
import com.meldelia.levelup.usecase.BaseUseCase;

import java.util.List;

/**
 * Use case that loads the active order ahead cart items through a loader observable.
 */
public final class OrderAheadCartItemsUseCase extends BaseUseCase<List<OrderAheadCartItem>> {

    private final LevelUpApiClient component;

    /**
     * Prepares a component to load all of the active order ahead cart items.
     *
     * @param component the client to use for loading orders.
     */
    public OrderAheadCartItemsUseCase(final LevelUpApiClient component) {
        this.component = component;
    }

    @Override
    protected final Observable<List<OrderAheadCartItem>> createObservable() {
        // The loader is built from the client's context, so that context must be set before the
        // first subscription.
        return new LoaderObservable<List<OrderAheadCartItem>>(
                new OrderAheadCartItemLoader(component.context)).toObservable();

    }
}
