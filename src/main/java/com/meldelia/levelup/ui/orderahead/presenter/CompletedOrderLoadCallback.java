/*
 * Receives the completed-order load result for CompletedOrderPresenter. On success it stores the
 * order and calls loadCompletedOrder again, which now finds the order set and shows it instead of
 * making another request. On failure it passes the response to the view's onError.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.subscriber.DefaultSubscriber;

final class CompletedOrderLoadCallback extends DefaultSubscriber {

    final CompletedOrderPresenter presenter;

    CompletedOrderLoadCallback(final CompletedOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(final Object value) {
            @SuppressWarnings("unchecked")
            final ApiResult<CompletedOrder> completedOrderResult =
                    (ApiResult<CompletedOrder>) value;
            // A null result is thrown as an error rather than reported to the view.
            if (null == completedOrderResult) {
                throw new IllegalStateException("Error retrieving response from completed order request.");
            }
            if (completedOrderResult.response.isSuccessful()) {
                presenter.completedOrder = completedOrderResult.value;
                presenter.loadCompletedOrder();
            } else {
                presenter.view.onError(completedOrderResult.response);
            }
    }

}
