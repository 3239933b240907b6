/*
 * Handles the order-completion response that OrderAheadPresenter.requestViewableOrder subscribes
 * to.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.subscriber.DefaultSubscriber;

final class OrderCompletedCallback extends DefaultSubscriber {

    final OrderAheadPresenter presenter;

    OrderCompletedCallback(final OrderAheadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object value) {
            final ApiResult<CompletedOrder> completedOrderResult = (ApiResult<CompletedOrder>) value;
            // Runs before the outcome is checked, so the progress dialog from checkout closes on
            // both success and failure.
            presenter.view.dismissProgressDialog();

            if (completedOrderResult.response.isSuccessful()) {
                // The local cart is cleared only on success; on failure it is left untouched and
                // the response goes to onCheckoutError.
                presenter.view.clearLocalCart();
                presenter.view.onCompletedOrder(completedOrderResult.value);
            } else {
                presenter.view.onCheckoutError(completedOrderResult.response);
            }
    }
}
