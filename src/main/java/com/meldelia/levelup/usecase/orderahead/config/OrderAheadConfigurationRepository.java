/*
 * Supplies the order-ahead configuration by passing the values from a ValuesSource to
 * SaveOrderAheadConfigCallable and emitting whatever that callable returns.
 */
package com.meldelia.levelup.usecase.orderahead.config;

import rx.Observable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.api.client.SaveOrderAheadConfigCallable;
import com.meldelia.levelup.usecase.orderahead.source.ConfigurationSource;
import com.meldelia.levelup.usecase.orderahead.source.ValuesSource;

public final class OrderAheadConfigurationRepository implements ConfigurationSource {

    final OrderAheadDependencies outer;

    final ValuesSource valuesSource;

    /**
     * Creates a configuration source that saves the values from the given source.
     */
    public OrderAheadConfigurationRepository(final OrderAheadDependencies outer, final ValuesSource valuesSource) {
        this.outer = outer;
        this.valuesSource = valuesSource;
    }

    @Override
    public final Observable<OrderAheadConfiguration> getConfiguration() {
        // getValues is called as soon as getConfiguration runs. The callable itself runs only when
        // the returned observable is subscribed, and it runs again on each subscription.
        return Observable.fromCallable(new SaveOrderAheadConfigCallable(outer.component, valuesSource.getValues()));
    }

}
