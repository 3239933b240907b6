/*
 * Turns edits on the order list's rows into presenter state changes or presenter calls. The
 * fragment's presenter is read on every event, so the listener always uses whichever presenter the
 * loader assigned. Several handlers call presenter.view directly, which is null while the fragment
 * is paused.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.adapter.ReviewOrderListener;
import com.meldelia.levelup.ui.orderahead.presenter.OrderAheadPresenter;
import com.meldelia.levelup.usecase.orderahead.cart.action.UpdateTipAction;

import java.util.Date;

/**
 * Listener for taking action on items in the adapter.
 */
final class ReviewOrderItemListener implements ReviewOrderListener {
    final OrderAheadReviewOrderFragment fragment;
    ReviewOrderItemListener(final OrderAheadReviewOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCartItemClicked(@NonNull final OrderAheadCartItem item) {
        // Goes through the presenter's view, which is the fragment, and reaches the host
        // activity's addCartItem.
        fragment.presenter.view.addCartItem(item);
    }

    @Override
    public void onPhoneNumberChanged(@NonNull final String phone) {
        final OrderAheadPresenter presenter = fragment.presenter;
        presenter.phone = phone;
        presenter.phoneRequired = OrderAheadPresenter.isValidPhone(phone);
    }

    @Override
    public void onPhoneNumberFocused() {
        final OrderAheadPresenter presenter = fragment.presenter;
        presenter.view.hideKeyboard();

        if (presenter.phoneRequired) {
            presenter.view.showPhone(presenter.phone);
        }
    }

    @Override
    public void onReadyTimeChanged(@Nullable final Date date) {
        final OrderAheadPresenter presenter = fragment.presenter;

        final boolean changed;

        // Null is handled on both sides: null against null is no change, and a date against null
        // is a change. setReadyTime runs only when the value really differs.
        if (date == null) {
            changed = null != presenter.configuration.getSelectedReadyDate();
        } else {
            changed = !date.equals(presenter.configuration.getSelectedReadyDate());
        }

        if (changed) {
            presenter.setReadyTime(date);
        }
    }

    @Override
    public void onSpecialInstructionsChanged(@Nullable final CharSequence specialInstructions) {
        // Only stored on the presenter here; nothing is sent until the order is submitted.
        fragment.presenter.specialInstructions = specialInstructions;
    }

    @Override
    public void onLocationClicked() {
        fragment.presenter.submitOrder();
    }

    @Override
    public void onQuantityChanged(final int quantity) {
        final OrderAheadPresenter presenter = fragment.presenter;

        // The value is compared with the configured tip percent. Going from 15 to 20 sends
        // UpdateTipAction(20), while 15 to 15 sends nothing.
        if (quantity != presenter.configuration.getTipPercent()) {
            final Integer tipPercent = quantity;
            presenter.sendCartAction(new UpdateTipAction(tipPercent));
        }
    }
}
