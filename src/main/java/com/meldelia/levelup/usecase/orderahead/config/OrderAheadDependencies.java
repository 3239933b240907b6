package com.meldelia.levelup.usecase.orderahead.config;

import com.meldelia.levelup.api.client.LevelUpApiClient;

/**
 * This class encapsulates all of the dependencies needed for an Order Ahead call.
 */
public final class OrderAheadDependencies {

    /**
     * The API Client.
     */
    public final LevelUpApiClient component;

    /**
     * Creates the dependencies.
     *
     * @param component the api client.
     */
    public OrderAheadDependencies(final LevelUpApiClient component) {
        // The client is stored as given; a null value is not checked here.
        this.component = component;
    }

}
