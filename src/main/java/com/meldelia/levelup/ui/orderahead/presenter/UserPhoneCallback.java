/*
 * Applies the current user to OrderAheadPresenter's phone. When the view reports a valid cart and
 * the user's phone is null or fails Patterns.PHONE, the view shows an empty phone field and
 * presenter.phone is left unchanged. Otherwise, including when the cart is invalid, the user's
 * phone is stored.
 */
package com.meldelia.levelup.ui.orderahead.presenter;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.subscriber.DefaultSubscriber;

public final class UserPhoneCallback extends DefaultSubscriber {

    final OrderAheadPresenter presenter;

    public UserPhoneCallback(final OrderAheadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(final Object value) {
            final User user = (User) value;
            if (presenter.view.isCartValid() && !OrderAheadPresenter.isValidPhone(user.getPhone())) {
                presenter.view.showPhone(null);
            } else {
                presenter.phone = user.getPhone();
            }
    }

}
