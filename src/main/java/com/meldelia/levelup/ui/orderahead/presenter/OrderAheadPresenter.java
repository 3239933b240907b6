package com.meldelia.levelup.ui.orderahead.presenter;

import rx.Subscriber;

import android.text.TextUtils;
import android.util.Patterns;

import com.meldelia.levelup.api.request.ApiResult;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.Order;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.usecase.Subscribable;
import com.meldelia.levelup.usecase.orderahead.AccessTokenUserUseCase;
import com.meldelia.levelup.usecase.orderahead.CurrentUserUseCase;
import com.meldelia.levelup.usecase.orderahead.OrderAheadCartItemsUseCase;
import com.meldelia.levelup.usecase.orderahead.OrderAheadConfigurationUseCase;
import com.meldelia.levelup.usecase.orderahead.OrderCompletionUseCase;
import com.meldelia.levelup.domain.usecase.orderahead.cart.CartAction;
import com.meldelia.levelup.domain.usecase.orderahead.cart.CartActionRequest;
import com.meldelia.levelup.domain.usecase.orderahead.cart.SetReadyTimeAction;
import com.meldelia.levelup.domain.usecase.orderahead.cart.SetSpecialInstructionsAction;
import com.meldelia.levelup.usecase.orderahead.config.OrderAheadConfigurationRepository;
import com.meldelia.levelup.usecase.orderahead.config.OrderAheadDependencies;
import com.meldelia.levelup.subscriber.DefaultSubscriber;
import com.meldelia.levelup.ui.orderahead2.OrderAheadCartView;

import java.util.Date;
import java.util.List;

/**
 * Drives the order-ahead cart: loads configuration, cart items and user, rebuilds the order when
 * either changes, and runs checkout.
 */
public final class OrderAheadPresenter implements Presenter<OrderAheadCartView> {

    public final Subscribable<OrderAheadConfiguration> configurationRequest;

    public final Subscribable<List<OrderAheadCartItem>> cartItemsRequest;

    /**
     * The network request to load the current user.
     */
    public final Subscribable<User> userRequest;

    /**
     * The network request to submit an order.
     */
    public Subscribable<ApiResult<ViewableOrder>> viewableOrderRequest;

    /**
     * The network request to convert a viewable order to a completed order.
     */
    public Subscribable<ApiResult<CompletedOrder>> completedOrderRequest;

    public Subscribable<ApiResult<User>> userSubmitRequest;

    /**
     * The current merchant configuration.
     */
    public OrderAheadConfiguration configuration;

    /**
     * The cart items in the order.
     */
    List<OrderAheadCartItem> cartItems;

    /**
     * The current order, generated from the current set of cart items and configuration.
     */
    Order order;

    /**
     * The viewable order for displaying an order in the UI.
     */
    public ViewableOrder viewableOrder;

    /**
     * The updated phone number.
     */
    public String phone;

    /**
     * The updated order instructions.
     */
    public CharSequence specialInstructions;

    /**
     * Whether or not the ready time was set.
     */
    public boolean readyTimeSet;

    /**
     * Whether a phone number is required.
     */
    public boolean phoneRequired;

    /**
     * The view this presenter drives.
     */
    public OrderAheadCartView view;

    final OrderAheadDependencies service;

    public OrderAheadPresenter(final OrderAheadDependencies service) {
        this.service = service;
        // The three load requests are created once here but not subscribed; subscribing with the
        // matching callbacks is left to the caller.
        configurationRequest = new OrderAheadConfigurationUseCase(service.component);
        cartItemsRequest = new OrderAheadCartItemsUseCase(service.component);
        userRequest = new CurrentUserUseCase(service.component);
    }

    /**
     * Only sends the special instructions, and only when they differ from the configuration's, to
     * avoid a needless cart update.
     */
    public void submitOrder() {
        view.hideKeyboard();

        final String instructions = specialInstructions != null
                ? specialInstructions.toString()
                : null;
        if (hasSpecialInstructionsChanged()) {
            sendCartAction(new SetSpecialInstructionsAction(instructions));
        }
    }

    /**
     * Turns the current viewable order into a completed order; viewableOrder may be null if no
     * order response has arrived yet.
     */
    final void requestViewableOrder() {
        completedOrderRequest = new OrderCompletionUseCase(service.component, viewableOrder);
        completedOrderRequest.subscribe(completedOrderCallback());
    }

    public void checkout() {
        view.hideKeyboard();
        // An orderable cart with a missing or malformed phone stops at the checkout screen instead
        // of submitting.
        if (view.isOrderable() && !OrderAheadPresenter.isValidPhone(phone)) {
            view.showContactInfoRequired();
        } else {
            view.showProgressDialog();
            // When a phone is required it is saved first; ConfirmOrderCallback clears
            // phoneRequired and then requests the order. Any earlier request is unsubscribed so
            // only the latest result is handled.
            if (phoneRequired) {
                if (null != userSubmitRequest) {
                    userSubmitRequest.unsubscribe();
                }

                userSubmitRequest = new AccessTokenUserUseCase(service.component, phone);
                userSubmitRequest.subscribe(userCallback());
            } else {
                // Cancels a pending completion so two completions do not run for the same
                // checkout.
                if (completedOrderRequest != null) {
                    completedOrderRequest.unsubscribe();
                }
                requestViewableOrder();
            }
        }
    }

    public Subscriber<ApiResult<CompletedOrder>> completedOrderCallback() {
        return new OrderCompletedCallback(this);
    }

    public Subscriber<ApiResult<User>> userCallback() {
        return new ConfirmOrderCallback(this);
    }

    /**
     * @param phone The phone number to confirm.
     */
    public static boolean isValidPhone(final String phone) {
        // A null phone is invalid; otherwise the whole string must match the platform's phone
        // pattern.
        return phone != null && Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * @return {@code true} if the special instructions have changed.
     */
    public boolean hasSpecialInstructionsChanged() {
        final String request = specialInstructions != null
                ? specialInstructions.toString()
                : null;
        // Null and the configuration's value compare with TextUtils.equals, so null equals null;
        // throws if no configuration has loaded yet.
        return !TextUtils.equals(request, configuration.getSpecialInstructions());
    }

    /**
     * Set the order's ready time.
     *
     * @param readyTime A {@link Date} representing when the order should be ready, or
     *      {@code null}.
     */
    public void setReadyTime(final Date readyTime) {
        sendCartAction(new SetReadyTimeAction(readyTime));
    }

    /**
     * @param action The cart action to send.
     */
    public void sendCartAction(final CartAction action) {
        // The result is discarded by a plain subscriber; the updated state reaches the presenter
        // through the configuration callback.
        new CartActionRequest(new OrderAheadConfigurationRepository(service, action))
                .subscribe(new DefaultSubscriber());
    }

}
