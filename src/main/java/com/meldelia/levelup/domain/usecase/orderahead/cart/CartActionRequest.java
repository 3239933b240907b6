package com.meldelia.levelup.domain.usecase.orderahead.cart;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.usecase.BaseUseCase;
import com.meldelia.levelup.usecase.orderahead.source.ConfigurationSource;

import rx.Observable;

/**
 * Use case that applies a {@link CartAction} to the order-ahead configuration (through the
 * source that saves it) and gives the configuration as saved.
 */
public final class CartActionRequest extends BaseUseCase<OrderAheadConfiguration> {

    /**
     * Saves the action's values and reads the configuration back.
     */
    @NonNull
    private final ConfigurationSource source;

    /**
     * @param source saves the action's values and reads the configuration back.
     */
    public CartActionRequest(@NonNull final ConfigurationSource source) {
        super();
        this.source = source;
    }

    @Override
    protected Observable<OrderAheadConfiguration> createObservable() {
        // Returns the source's observable as it is, so when the values are written and read back
        // is up to the source.
        return source.getConfiguration();
    }
}
