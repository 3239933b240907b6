package com.meldelia.levelup.usecase.orderahead.source;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;

import rx.Observable;

/**
 * Gives the order ahead configuration (the chosen location, conveyance, ready time and tip).
 */
public interface ConfigurationSource {

    /**
     * @return an observable of the configuration.
     */
    @NonNull
    Observable<OrderAheadConfiguration> getConfiguration();
}
