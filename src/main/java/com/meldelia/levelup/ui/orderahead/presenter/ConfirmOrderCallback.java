/*
 * Handles the result of submitting the user's phone during checkout. On success it clears
 * phoneRequired, so a later checkout skips this step, and then calls requestViewableOrder to
 * submit the order for completion. On failure it dismisses the progress dialog and reports the
 * response as a checkout error.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.subscriber.DefaultSubscriber;

final class ConfirmOrderCallback extends DefaultSubscriber {

    final OrderAheadPresenter presenter;

    ConfirmOrderCallback(final OrderAheadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object value) {
            @SuppressWarnings("unchecked")
            final ApiResult<User> userResult = (ApiResult<User>) value;
            if (userResult.response.isSuccessful()) {
                presenter.phoneRequired = false;
                presenter.requestViewableOrder();
            } else {
                presenter.view.dismissProgressDialog();
                presenter.view.onCheckoutError(userResult.response);
            }
    }

}
