/*
 * Handles a cart-items emission for OrderAheadPresenter. An empty cart closes the review.
 * Otherwise the items are stored and shown, and once a configuration is present an order is built
 * from them and submitted, with OrderResponseCallback receiving the viewable order.
 * OrderConfigurationCallback repeats the same order-building steps, so whichever of the two
 * emissions arrives second finds both inputs set and starts the submission.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.usecase.orderahead.OrderSubmitUseCase;
import com.meldelia.levelup.subscriber.DefaultSubscriber;

import java.util.List;

public final class CartItemsCallback extends DefaultSubscriber {

    final OrderAheadPresenter presenter;

    public CartItemsCallback(final OrderAheadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(final Object value) {
            @SuppressWarnings("unchecked")
            final List<OrderAheadCartItem> cartItems = (List<OrderAheadCartItem>) value;
            if (cartItems.isEmpty()) {
                presenter.view.closeReview();
            } else {
                presenter.cartItems = cartItems;
                presenter.view.setCartItems(cartItems);
                // cartItems was just assigned, so in practice this step waits only for the
                // configuration.
                if (null != presenter.configuration && null != presenter.cartItems) {
                    final Order oldOrder = presenter.order;
                    presenter.order = presenter.configuration.getOrder(presenter.cartItems);
                    if (null != presenter.order) {
                        // Going to create a new order
                        presenter.view.hideContent();
                        presenter.viewableOrder = null;
                        // Unsubscribing first keeps a response for the previous order from
                        // reaching the view once the new subscription starts.
                        if (presenter.viewableOrderRequest != null) {
                            // cancel the pending request
                            presenter.viewableOrderRequest.unsubscribe();
                        }

                        // The existing request object is kept only when the new order equals the
                        // previous one; otherwise a fresh OrderSubmitUseCase is built. Either way
                        // it is subscribed again below.
                        if (null == presenter.viewableOrderRequest
                                || !presenter.order.equals(oldOrder)) {
                            presenter.viewableOrderRequest =
                                    new OrderSubmitUseCase(presenter.service.component, presenter.order);
                        }
                        presenter.viewableOrderRequest.subscribe(
                                new OrderResponseCallback(presenter));
                    } else {
                        // getOrder returned null for these items and this configuration, so there
                        // is nothing to review.
                        presenter.view.closeReview();
                    }
                }
            }
    }
}
