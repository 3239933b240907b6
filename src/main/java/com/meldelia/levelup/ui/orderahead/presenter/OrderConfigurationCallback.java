/*
 * Applies a newly loaded merchant configuration to OrderAheadPresenter. If the configured ready
 * time is already in the past, the ready time is cleared through a cart action and no order is
 * built. Otherwise the special instructions are seeded from the configuration and, if cart items
 * are already loaded, an order is built and submitted as CartItemsCallback does, with
 * OrderResponseCallback receiving the viewable order.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.util.Clock;
import com.meldelia.levelup.usecase.orderahead.OrderSubmitUseCase;
import com.meldelia.levelup.subscriber.DefaultSubscriber;

public final class OrderConfigurationCallback extends DefaultSubscriber {

    final OrderAheadPresenter presenter;

    public OrderConfigurationCallback(final OrderAheadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(final Object value) {
            final OrderAheadConfiguration configuration = (OrderAheadConfiguration) value;
            presenter.configuration = configuration;

            // setReadyTime(null) sends a SetReadyTimeAction carrying null; this emission then
            // stops without building an order.
            if (configuration.isReadyTimeBefore(Clock.now())) {
                presenter.setReadyTime(null);
            } else {

                // Set the initial value.
                presenter.specialInstructions = configuration.getSpecialInstructions();

                // The configuration was just assigned, so only missing cart items stop the order
                // here; CartItemsCallback builds it once they arrive.
                if (null != presenter.configuration && null != presenter.cartItems) {
                    final Order oldOrder = presenter.order;
                    presenter.order = presenter.configuration.getOrder(presenter.cartItems);
                    if (null != presenter.order) {
                        // Going to create a new order
                        presenter.view.hideContent();
                        // The old viewable order is dropped so that requestViewableOrder cannot
                        // use it until OrderResponseCallback stores the new one.
                        presenter.viewableOrder = null;
                        if (presenter.viewableOrderRequest != null) {
                            // cancel the pending request
                            presenter.viewableOrderRequest.unsubscribe();
                        }

                        // Example: when the cart still yields an order equal to oldOrder and a
                        // request already exists, that request is subscribed again instead of
                        // being rebuilt.
                        if (null == presenter.viewableOrderRequest
                                || !presenter.order.equals(oldOrder)) {
                            presenter.viewableOrderRequest = new OrderSubmitUseCase(presenter.service.component, presenter.order);
                        }
                        presenter.viewableOrderRequest.subscribe(
                                new OrderResponseCallback(presenter));
                    } else {
                        // No order can be made from these items and this configuration, so the
                        // review closes.
                        presenter.view.closeReview();
                    }
                }
            }

    }
}
