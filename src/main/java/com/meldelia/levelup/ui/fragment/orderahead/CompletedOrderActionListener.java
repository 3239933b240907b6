/*
 * Handles the phone and directions taps on a completed order. Each tap reads the order from the
 * fragment's presenter at click time and asks the presenter's view to dial the number or show
 * directions to the order's coordinates. The fragment's presenter must already be set before
 * either tap arrives.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.text.TextUtils;

import com.meldelia.levelup.ui.adapter.OrderActionListener;
import com.meldelia.levelup.ui.orderahead.presenter.CompletedOrderPresenter;

final class CompletedOrderActionListener implements OrderActionListener {

    final OrderAheadCompletedOrderFragment fragment;

    /* package */CompletedOrderActionListener(OrderAheadCompletedOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPhoneClick() {
        CompletedOrderPresenter presenter = fragment.presenter;
        String phone = presenter.completedOrder.getPhone();
        // A null or empty phone number skips the dial call, so the tap does nothing.
        if (!TextUtils.isEmpty(phone)) {
            presenter.view.dial(phone);
        }
    }

    @Override
    public final void onDirectionsClick() {
        CompletedOrderPresenter presenter = fragment.presenter;
        presenter.view.showDirections(presenter.completedOrder.getLatitude(),
                presenter.completedOrder.getLongitude());
    }
}
