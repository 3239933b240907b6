/*
 * Loads and shows a completed order for the checkout view through a single entry point,
 * loadCompletedOrder. When no order is stored yet, it shows progress, requests the order from the
 * URL the view supplies, and subscribes a CompletedOrderLoadCallback. That callback stores the
 * result and calls loadCompletedOrder again so it gets displayed. The view field must be set
 * before the first call.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import rx.Subscriber;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.usecase.Subscribable;
import com.meldelia.levelup.usecase.orderahead.CompletedOrderLoader;
import com.meldelia.levelup.usecase.orderahead.config.OrderAheadDependencies;
import com.meldelia.levelup.ui.orderahead2.OrderAheadCheckoutCallbacks;

public final class CompletedOrderPresenter implements Presenter<OrderAheadCheckoutCallbacks> {
    /**
     * The network request to load a completed order.
     */
    public Subscribable<ApiResult<CompletedOrder>> request;

    /**
     * The loaded completed order, if any.
     */
    public CompletedOrder completedOrder;

    /**
     * The view this presenter drives.
     */
    public OrderAheadCheckoutCallbacks view;

    private final OrderAheadDependencies service;

    public CompletedOrderPresenter(final OrderAheadDependencies service) {
        this.service = service;
    }

    /**
     * Each call builds a new subscriber bound to this presenter.
     */
    public Subscriber<ApiResult<CompletedOrder>> createCallback() {
        return new CompletedOrderLoadCallback(this);
    }

    /**
     * Shows the {@link CompletedOrder} if it is loaded, else loads it from the URL the view
     * provides.
     */
    public void loadCompletedOrder() {
        // A stored order skips the network entirely, so any call after a successful load only
        // redisplays it.
        if (null != completedOrder) {
            final CompletedOrder completedOrder = this.completedOrder;
            view.hideProgress();
            view.onOrderCompleted(completedOrder);
        } else {
            view.showProgress();

            final String completedOrderUrl = view.getCompletedOrderUrl();
            // The URL is checked after showProgress, so a null URL throws while the progress
            // indicator is already showing.
            if (completedOrderUrl == null) {
                throw new IllegalArgumentException(
                        "Completion URL cannot be null when requesting a completed order.");
            }

            // Assigning the request to the field before subscribing keeps it reachable from
            // outside the presenter.
            request = new CompletedOrderLoader(service.component, completedOrderUrl);
            request.subscribe(createCallback());
        }
    }
}
