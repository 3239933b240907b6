/*
 * Handles the viewable-order response for OrderAheadPresenter. On success it stores the viewable
 * order, then either clears a ready time that falls before the soonest available one, or shows the
 * order, optional special instructions and the content and resumes checkout if a ready time had
 * been flagged. On failure it takes one of three error paths: an invalid cart resets the local
 * cart and menu, a server-error status reports a cart error, and anything else reports a checkout
 * error. The last two paths also close the review.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import android.text.TextUtils;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.error.ErrorCode;
import com.meldelia.levelup.core.net.error.ErrorObject;
import com.meldelia.levelup.subscriber.DefaultSubscriber;

final class OrderResponseCallback extends DefaultSubscriber {

    final OrderAheadPresenter presenter;

    OrderResponseCallback(final OrderAheadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object value) {
            final ApiResult<ViewableOrder> orderResult = (ApiResult<ViewableOrder>) value;
            final boolean readyTimeSet = presenter.readyTimeSet;
            // The flag is read and reset before anything else, so it affects only this response
            // even when setReadyTime below leads to another one.
            presenter.readyTimeSet = false;
            final LevelUpResponse response = orderResult.response;
            if (response.isSuccessful()) {
                presenter.viewableOrder = orderResult.value;

                // When the chosen ready time is earlier than the soonest the order allows, it is
                // cleared through a cart action, and this response is not displayed.
                if (presenter.configuration.isReadyTimeBefore(presenter.viewableOrder.getSoonestAvailableReadyTime())) {
                    presenter.setReadyTime(null);
                } else {
                    presenter.view.showOrder(presenter.viewableOrder, presenter.configuration);
                    // The instructions field appears only if the order allows it, prefilled from
                    // the configuration and capped at the order's character limit.
                    if (presenter.viewableOrder.allowsSpecialInstructions()) {
                        presenter.view.showSpecialInstructions(presenter.configuration.getSpecialInstructions(),
                                presenter.viewableOrder.getSpecialInstructionsCharacterLimit());
                    }
                    presenter.view.showContent();
                    // Checkout continues automatically after a ready-time change, but not when
                    // the ready time was just cleared above.
                    if (readyTimeSet) {
                        presenter.checkout();
                    }
                }
            } else {
                // Look for an error saying the order's cart is no longer valid.
                boolean cartGone = false;
                // Only an error whose object is ORDER and whose code is CART_INVALID counts; the
                // loop stops at the first match.
                for (final com.meldelia.levelup.core.model.Error error : response.errors) {
                    if (TextUtils.equals(ErrorObject.ORDER.toString(), error.getObject())
                            && TextUtils.equals(ErrorCode.CART_INVALID.toString(),
                                    error.getCode())) {
                        cartGone = true;
                        break;
                    }
                }
                // An invalid cart does not close the review; the view is instead told to clear the
                // local cart and reload the menu.
                if (cartGone) {
                    presenter.view.showCartInvalid();
                    presenter.view.clearLocalCart();
                    presenter.view.reloadMenu();
                } else if (response.status == CarrierAccountStatus.ERROR_SERVER) {
                    presenter.view.onCartError(response);
                    presenter.view.closeReview();
                } else {
                    presenter.view.onCheckoutError(response);
                    presenter.view.closeReview();
                }
            }
    }
}
