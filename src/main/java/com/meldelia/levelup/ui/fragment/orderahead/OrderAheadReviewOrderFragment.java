/*
 * Lays out the cart, contact phone, special instructions, price summary, ready time and pickup
 * location in one sectioned RecyclerView, so the order can be checked before it is submitted. The
 * presenter comes from a loader started in onActivityCreated. Between onResume and onPause this
 * fragment is the presenter's view, subscribing to its requests and releasing them on pause. The
 * presenter pushes state in through the show and set methods, each of which clears and rebuilds
 * one adapter section. User edits flow back through the item listener and the submit button, and
 * cart changes and navigation go to the host activity, which must implement OrderAheadView.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.adapter.CartItemRow;
import com.meldelia.levelup.ui.adapter.HeaderRow;
import com.meldelia.levelup.ui.adapter.LocationRow;
import com.meldelia.levelup.ui.adapter.PhoneNumberRow;
import com.meldelia.levelup.ui.adapter.ReadyTimeItem;
import com.meldelia.levelup.ui.adapter.ReadyTimeLocationItem;
import com.meldelia.levelup.ui.adapter.ReviewOrderAdapter;
import com.meldelia.levelup.ui.adapter.SpecialInstructionsItem;
import com.meldelia.levelup.ui.adapter.SummaryLineItem;
import com.meldelia.levelup.ui.adapter.TipItem;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.orderahead2.OrderAheadCartView;
import com.meldelia.levelup.ui.orderahead.presenter.CartItemsCallback;
import com.meldelia.levelup.ui.orderahead.presenter.OrderAheadPresenter;
import com.meldelia.levelup.ui.orderahead.presenter.OrderConfigurationCallback;
import com.meldelia.levelup.ui.orderahead.presenter.UserPhoneCallback;
import com.meldelia.levelup.ui.orderahead.view.OrderAheadView;
import com.meldelia.levelup.ui.util.DialogMessages;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.util.ResponseErrorDialog;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Date;
import java.util.List;

/**
 * Fragment to review an order prior to submission.
 */
public class OrderAheadReviewOrderFragment extends AbstractContentFragment
        implements OrderAheadCartView {
    /**
     * Static, so every instance uses one id and initLoader can find the existing loader again
     * after the fragment is recreated.
     */
    private static final int loaderId = IdGenerator.generateId();

    /*
     * Tag used to keep track of current ClearCartDialogFragment fragment.
     */
    @NonNull
    private static final String clearCartDialogTag = ClearCartDialogFragment.class.getName();

    @NonNull
    @VisibleForTesting
    /* package */ static final String contactInfoRequiredDialogTag =
            BasicDialogFragment.class.getName() + ".CONTACT_INFO_REQUIRED_ERROR_DIALOG";

    @NonNull
    @VisibleForTesting
    /* package */ static final String cartInvalidDialogTag =
            BasicDialogFragment.class.getName() + ".CART_INVALID_ERROR_DIALOG";

    /**
     * Tag used to keep track of existing ProgressDialogFragment instance.
     */
    private static final String progressDialogTag = ProgressDialogFragment.class.getName();

    /**
     * Adapter that easily lets us compose RecyclerView contents.
     */
    @VisibleForTesting
    /* package */
    ReviewOrderAdapter adapter;

    /**
     * The host activity, which handles several interactions with this view.
     */
    private OrderAheadView listener;

    /**
     * Presenter for this view.
     */
    @VisibleForTesting
    /* package */
    OrderAheadPresenter presenter;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cast as soon as the fragment is created, so a host that does not implement
        // OrderAheadView fails here.
        listener = (OrderAheadView) getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                LayoutResources.levelup_fragment_order_ahead_review_order, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView recyclerView =
                ViewUtils.findView(view,
                        IdResources.levelup_order_ahead_review_order_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter holds separate sections (cart, contact info, special instructions, summary,
        // ready time, location). The methods below refill them one section at a time.
        adapter = new ReviewOrderAdapter(getActivity());
        adapter.listener = new ReviewOrderItemListener(this);
        recyclerView.setAdapter(adapter);

        final ReviewOrderItemClickFilter reviewOrderItemClickFilter =
                new ReviewOrderItemClickFilter(this, getActivity());
        // The filter limits this touch listener to pairs of cart item, summary line and tip rows.
        recyclerView.addOnItemTouchListener(reviewOrderItemClickFilter);

        // getView() is already set during onViewCreated, so the submit button can be found here.
        final View submitButton = ViewUtils.findView(getView(),
                IdResources.levelup_order_ahead_review_order_submit_button);

        submitButton.setOnClickListener(new SubmitOrderClickListener(this));
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ReviewOrderLoader assigns presenter in onModelLoaded. onResume dereferences it without a
        // check, so the model must be loaded by then.
        getLoaderManager().initLoader(loaderId, null,
                new ReviewOrderLoader(this, getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.view = OrderAheadReviewOrderFragment.this;
        showTitle(LevelUpStringIds.levelup_title_review_order);

        // Content stays hidden until the presenter has a viewable order, for example on the first
        // resume before any response.
        if (presenter.viewableOrder != null) {
            showContent();
        } else {
            hideContent();
        }

        // New callbacks are created on every resume. The cart, configuration and user requests
        // must already exist on the presenter. The completed-order and submit requests exist only
        // after they have been started, hence the null checks.
        presenter.cartItemsRequest.subscribe(new CartItemsCallback(presenter));
        presenter.configurationRequest.subscribe(new OrderConfigurationCallback(presenter));

        if (presenter.completedOrderRequest != null) {
            presenter.completedOrderRequest.subscribe(presenter.completedOrderCallback());
        }

        if (presenter.userSubmitRequest != null) {
            presenter.userSubmitRequest.subscribe(presenter.userCallback());
        }

        presenter.userRequest.subscribe(new UserPhoneCallback(presenter));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The view is cleared before unsubscribing, so nothing delivered during teardown reaches
        // this paused fragment.
        presenter.view = null;
        presenter.cartItemsRequest.unsubscribe();
        presenter.configurationRequest.unsubscribe();
        if (presenter.completedOrderRequest != null) {
            presenter.completedOrderRequest.unsubscribe();
        }

        if (presenter.viewableOrderRequest != null) {
            presenter.viewableOrderRequest.unsubscribe();
        }

        if (presenter.userSubmitRequest != null) {
            presenter.userSubmitRequest.unsubscribe();
        }

        presenter.userRequest.unsubscribe();
    }

    @Override
    public void clearLocalCart() {
        listener.clearCart();
    }

    @Override
    public void closeReview() {
        listener.closeReview();
    }

    @Override
    public void hideContent() {
        setContentShown(false);
    }

    @Override
    public void dismissProgressDialog() {
        // The dialog is found by tag, so it can be dismissed even if this fragment instance did
        // not show it. A null result means no progress dialog is showing.
        final DialogFragment fragment =
                (ProgressDialogFragment) getFragmentManager().findFragmentByTag(progressDialogTag);
        if (fragment != null) {
            fragment.dismiss();
        }
    }

    @Override
    public void hideKeyboard() {
        // Hiding the keyboard needs a focused view. When nothing has focus there is nothing to do.
        if (getActivity().getCurrentFocus() != null) {
            FormErrors.hideKeyboard(getActivity().getCurrentFocus());
        }
    }

    @Override
    public boolean isCartValid() {
        return getResources().getBoolean(BoolResources.levelup_is_order_ahead_contact_info_enabled);
    }

    @Override
    public boolean isOrderable() {
        return getResources().getBoolean(BoolResources.levelup_is_order_ahead_contact_info_required);
    }

    @Override
    public void addCartItem(@NonNull final OrderAheadCartItem item) {
        listener.addCartItem(item);
    }

    @Override
    public void onCompletedOrder(@NonNull final CompletedOrder order) {
        listener.showCompletedOrder(order);
    }

    @Override
    public void reloadMenu() {
        listener.reloadMenu();
    }

    @Override
    public void showCartInvalid() {
        final BasicDialogFragment existingDialog =
                (BasicDialogFragment) getFragmentManager().findFragmentByTag(cartInvalidDialogTag);

        if (existingDialog == null) {
            // Empty title, so the dialog shows only the message.
            final BasicDialogFragment fragment = BasicDialogFragment.newInstance("",
                    getString(LevelUpStringIds.levelup_order_ahead_cart_invalid_message));
            fragment.show(getFragmentManager(), cartInvalidDialogTag);
        }
    }

    @Override
    public void setCartItems(@Nullable final List<OrderAheadCartItem> items) {
        final ReviewOrderAdapter orderAdapter = adapter;
        // A null list leaves the cart section empty, with no header. An empty list still gets the
        // header row.
        orderAdapter.cartSection.items.clear();
        if (items != null) {
            orderAdapter.cartSection.items.add(new HeaderRow(
                    orderAdapter.context.getString(
                            LevelUpStringIds.levelup_order_ahead_review_order_summary),
                    orderAdapter.context.getString(
                            LevelUpStringIds.levelup_order_ahead_review_order_tap_to_edit), 2L));
            for (final OrderAheadCartItem item : items) {
                orderAdapter.cartSection.items.add(new CartItemRow(item));
            }
        }
        // Rows are replaced wholesale, so the whole data set is marked changed.
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckoutError(@NonNull final LevelUpResponse response) {
        // At most one clear-cart dialog is shown at a time. Its message is built from the failed
        // response.
        if (getFragmentManager().findFragmentByTag(clearCartDialogTag) == null) {
            final ClearCartDialogFragment fragment = new ClearCartDialogFragment();
            // A fresh Bundle becomes the dialog's arguments and carries the message into
            // onCreateDialog.
            fragment.putMessage(new Bundle(),
                    DialogMessages.forResponse(getActivity(), response));
            fragment.show(getFragmentManager(), clearCartDialogTag);
        }
    }

    @Override
    public void showContactInfoRequired() {
        final BasicDialogFragment existingDialog =
                (BasicDialogFragment) getFragmentManager().findFragmentByTag(contactInfoRequiredDialogTag);

        if (existingDialog == null) {
            final BasicDialogFragment fragment = BasicDialogFragment.newInstance("",
                    getString(LevelUpStringIds.levelup_order_ahead_review_order_contact_info_required_message));
            fragment.show(getFragmentManager(), contactInfoRequiredDialogTag);
        }
    }

    @Override
    public void showContent() {
        setContentShown(true);
    }

    @Override
    public void showProgressDialog() {
        final android.support.v4.app.FragmentManager manager = OrderAheadReviewOrderFragment.this.getFragmentManager();

        if (manager.findFragmentByTag(progressDialogTag) == null) {
            // The cast selects the Integer-parameter overload of newInstance for a null argument.
            final DialogFragment fragment = ProgressDialogFragment.newInstance((Integer) null);
            fragment.show(manager, progressDialogTag);
        }
    }

    @Override
    public void showPhone(@Nullable final String phone) {
        final ReviewOrderAdapter orderAdapter = adapter;
        // Rebuilt as one header plus one phone row. A null phone still produces the row.
        orderAdapter.contactInfoSection.items.clear();
        orderAdapter.contactInfoSection.items.add(new HeaderRow(
                orderAdapter.context.getString(
                        LevelUpStringIds.levelup_order_ahead_review_order_contact_info), null,
                4L));
        orderAdapter.contactInfoSection.items.add(new PhoneNumberRow(phone));
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCartError(@Nullable final LevelUpResponse response) {
        new ResponseErrorDialog(getActivity(), response).show();
    }

    @Override
    public void showSpecialInstructions(@Nullable final String specialInstructions, final int limit) {
        final ReviewOrderAdapter orderAdapter = adapter;
        // Rebuilt as a header plus one editable item. The limit is passed to the item along with
        // the current text.
        orderAdapter.specialInstructionsSection.items.clear();
        orderAdapter.specialInstructionsSection.items.add(new HeaderRow(
                orderAdapter.context.getString(
                        LevelUpStringIds.levelup_order_ahead_review_order_special_instructions),
                null, 1L));
        orderAdapter.specialInstructionsSection.items.add(
                new SpecialInstructionsItem(specialInstructions, limit));
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void showTitle(final int titleResId) {
        getActivity().setTitle(titleResId);
    }

    @Override
    public void showOrder(@NonNull final ViewableOrder order,
            @NonNull final OrderAheadConfiguration configuration) {
        // Both pickers are switched on by boolean resources, which decide below whether a tip row
        // and a separate ready time section appear.
        final boolean isReadyTimePickerEnabled =
                getActivity().getApplicationContext().getResources()
                        .getBoolean(BoolResources.levelup_is_order_ahead_ready_time_picker_enabled);

        final boolean isTipPickerEnabled =
                getActivity().getApplicationContext().getResources()
                        .getBoolean(BoolResources.levelup_is_order_ahead_tip_picker_enabled);

        final ReviewOrderAdapter orderAdapter = adapter;
        orderAdapter.locationSection.items.clear();
        orderAdapter.summarySection.items.clear();
        orderAdapter.readyTimeSection.items.clear();
        // Summary rows are added in this order: subtotal, service fee, tax, tip, credit, total.
        // The service fee row appears only when its value is non-null and above zero; for example,
        // a fee of 0 adds no line.
        final MonetaryValue serviceFeeAmount = order.getServiceFeeAmount();
        final MonetaryValue discountAmount = order.getDiscountAmount();
        orderAdapter.summarySection.items.add(new SummaryLineItem(
                orderAdapter.context.getString(
                        LevelUpStringIds.levelup_order_ahead_review_order_subtotal),
                order.getSpendAmount().getFormattedAmountWithCurrencySymbol(orderAdapter.context)));
        if (serviceFeeAmount != null && serviceFeeAmount.getAmount() > 0L) {
            orderAdapter.summarySection.items.add(new SummaryLineItem(
                    orderAdapter.context.getString(
                            LevelUpStringIds.levelup_order_ahead_review_order_service_fee),
                    serviceFeeAmount.getFormattedAmountWithCurrencySymbol(orderAdapter.context)));
        }
        orderAdapter.summarySection.items.add(new SummaryLineItem(
                orderAdapter.context.getString(LevelUpStringIds.levelup_order_ahead_review_order_tax),
                order.getTaxAmount().getFormattedAmountWithCurrencySymbol(orderAdapter.context)));
        // The tip row shows the order's tip amount together with the configured tip percent.
        if (isTipPickerEnabled) {
            final List summaryItems = orderAdapter.summarySection.items;
            final MonetaryValue tipAmount = order.getTipAmount();
            summaryItems.add(new TipItem(tipAmount, configuration.getTipPercent()));
        }
        // The credit line is formatted from the credit prefix and the discount amount using the
        // credit format string. It is added only when the discount is above zero.
        if (discountAmount.getAmount() > 0L) {
            orderAdapter.summarySection.items.add(new SummaryLineItem(
                    orderAdapter.context.getString(
                            LevelUpStringIds.levelup_order_ahead_review_order_credit),
                    orderAdapter.context.getString(
                            LevelUpStringIds.levelup_order_ahead_review_order_credit_format,
                            orderAdapter.context.getString(LevelUpStringIds.levelup_credit_prefix),
                            discountAmount.getFormattedAmountWithCurrencySymbol(
                                    orderAdapter.context))));
        }
        orderAdapter.summarySection.items.add(new SummaryLineItem(
                orderAdapter.context.getString(
                        LevelUpStringIds.levelup_order_ahead_review_order_total),
                order.getTotalAmount().getFormattedAmountWithCurrencySymbol(orderAdapter.context)));
        // With the ready time picker, the ready time header and item go in one section, and the
        // pickup location gets its own header and row. Without it, a single combined item carries
        // the soonest ready time and the location title and subtitle, and the location section
        // stays empty.
        if (isReadyTimePickerEnabled) {
            orderAdapter.readyTimeSection.items.add(new HeaderRow(
                    orderAdapter.context.getString(
                            LevelUpStringIds.levelup_order_ahead_review_order_ready_time), null,
                    3L));
            final List readyTimeItems = orderAdapter.readyTimeSection.items;
            final Date selectedReadyDate = configuration.getSelectedReadyDate();
            final Date soonestAvailableReadyTime = order.getSoonestAvailableReadyTime();
            readyTimeItems.add(new ReadyTimeItem(soonestAvailableReadyTime, selectedReadyDate));
            orderAdapter.locationSection.items.add(new HeaderRow(
                    orderAdapter.context.getString(
                            LevelUpStringIds.levelup_order_ahead_review_order_pickup_location),
                    null, 0L));
            orderAdapter.locationSection.items.add(new LocationRow(order));
        } else {
            orderAdapter.readyTimeSection.items.add(new ReadyTimeLocationItem(
                    order.getSoonestAvailableReadyTime(), order.getLocationTitle(),
                    order.getLocationSubtitle()));
        }
        orderAdapter.notifyDataSetChanged();

        final Button submitButton = ViewUtils.findView(getView(),
                IdResources.levelup_order_ahead_review_order_submit_button);
        // The submit button label is built from the order total using the submit format string.
        submitButton.setText(
                OrdinalFormatter.format(getActivity(),
                        LevelUpStringIds.levelup_order_ahead_review_order_submit_button_format,
                        order.getTotalAmount()));
    }

    /**
     * {@link DialogFragment} that handles clearing out the user's cart on a positive button
     * click.
     */
    public static class ClearCartDialogFragment extends DialogFragment {
        /**
         * Bundle key for passing a message to the dialog (String or Spanned).
         */
        @NonNull
        private static final String messageKey =
                BundleKeys.forKey(ClearCartDialogFragment.class, "message");

        /**
         * Attaches the provided {@link CharSequence} to the {@link android.os.Bundle} used to create
         * this fragment.
         *
         * @param args {@link android.os.Bundle} used to create this fragment.
         * @param message {@link CharSequence} that should be attached to the {@link android.os.Bundle}
         */
        public void putMessage(@NonNull final Bundle args, @NonNull final CharSequence message) {
            // The bundle is set as the arguments before the message is put into it, so this
            // depends on the fragment keeping that same bundle object.
            super.setArguments(args);
            args.putCharSequence(messageKey, message);
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

            builder.setTitle(LevelUpStringIds.levelup_error_dialog_title_default);
            // The message is null if putMessage was never called. The arguments themselves must be
            // set, or getArguments() returns null here.
            final CharSequence message = getArguments().getCharSequence(messageKey);
            builder.setMessage(message);
            // The only button is the positive one. Pressing it asks the host activity to empty the
            // cart.
            builder.setPositiveButton(
                    LevelUpStringIds.levelup_order_ahead_clear_cart_positive_button_text,
                    new ClearCartClickListener(this));
            return builder.create();
        }
    }
}
