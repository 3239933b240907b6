package com.meldelia.levelup.ui.fragment.giftcard;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.LevelUpStatus;
import com.meldelia.levelup.core.storage.provider.PaymentTokenTable;
import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.FieldValidator;
import com.meldelia.levelup.ui.util.FormErrors;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Abstract implementation of a {@link Fragment} with the form of a gift card order: its value in
 * whole dollars, the recipient's name and e-mail address and an optional message. The form stays
 * disabled until the user is known to be able to pay ({@link PaymentTokenRefresher}); a user who
 * cannot is told so by {@link #onNotPaymentEligible()}. A valid form is handed to
 * {@link #onOrder(GiftCardValueOrder)}.
 */
public abstract class AbstractGiftCardOrderFragment extends Fragment {

    /**
     * Bundle key of the merchant's web service ID.
     */
    @NonNull
    private static final String KEY_MERCHANT_ID =
            BundleKeys.argumentKey(AbstractGiftCardOrderFragment.class, "merchantId"); //$NON-NLS-1$

    /**
     * Bundle key of the merchant's name.
     */
    @NonNull
    private static final String KEY_MERCHANT_NAME =
            BundleKeys.argumentKey(AbstractGiftCardOrderFragment.class, "merchantName"); //$NON-NLS-1$

    /**
     * Loader ID of the payment eligibility.
     */
    private static final int PAYMENT_TOKEN_LOADER_ID = IdGenerator.nextId();

    /**
     * The greatest value of a gift card, in whole dollars.
     */
    /* package */static final long MAX_DOLLARS = 1000;

    /**
     * The value field, in whole dollars. Null while the fragment has no view.
     */
    /* package */EditText amountField;

    /**
     * The recipient's name field. Null while the fragment has no view.
     */
    /* package */EditText nameField;

    /**
     * The recipient's e-mail field. Null while the fragment has no view.
     */
    /* package */EditText emailField;

    /**
     * The message field. Null while the fragment has no view.
     */
    /* package */EditText messageField;

    /**
     * The order button. Null while the fragment has no view.
     */
    /* package */View orderButton;

    /**
     * Whether the user may order: set once the user is known to be able to pay.
     */
    /* package */boolean formEnabled;

    /**
     * Whether a payment token refresh was found running or started since the fragment started.
     */
    private boolean paymentTokenRefreshed;

    /**
     * The web service ID of the merchant.
     */
    private long merchantId;

    /**
     * The merchant's name.
     */
    @Nullable
    private String merchantName;

    /**
     * Pre-populate the arguments in the specified bundle and set them as this fragment's
     * arguments; call before the fragment is attached.
     *
     * @param args the bundle.
     * @param merchantId the web service ID of the merchant whose gift card is ordered.
     * @param merchantName the merchant's name.
     */
    public final void putMerchantArgs(@NonNull final Bundle args, final long merchantId,
            @NonNull final String merchantName) {
        // The arguments are set first and filled afterwards. The fragment keeps this same Bundle,
        // so the puts below still land in its arguments.
        super.setArguments(args);
        args.putLong(KEY_MERCHANT_ID, merchantId);
        args.putString(KEY_MERCHANT_NAME, merchantName);
    }

    /**
     * Called with the order of a valid form.
     *
     * @param order the order the user filled in.
     */
    protected abstract void onOrder(@NonNull GiftCardValueOrder order);

    /**
     * Called when the API refused the user a payment token: the user has no way to pay yet.
     */
    protected abstract void onNotPaymentEligible();

    /**
     * @return the merchant's name.
     */
    @NonNull
    protected final String getMerchantName() {
        return ArgumentChecks.checkNotNull(merchantName, "merchantName"); //$NON-NLS-1$
    }

    /**
     * Enables the form; {@link #refreshFormState(AbstractGiftCardOrderFragment)} shows it.
     *
     * @param fragment the fragment.
     */
    /* package */static void enableForm(@NonNull final AbstractGiftCardOrderFragment fragment) {
        // Only sets the flag. Call refreshFormState to update the views.
        fragment.formEnabled = true;
    }

    /**
     * Sets the views' enabled state from {@link #formEnabled}.
     *
     * @param fragment the fragment.
     */
    /* package */static void refreshFormState(
            @NonNull final AbstractGiftCardOrderFragment fragment) {
        // Without a view the fields are null, so only the flag is kept. onViewCreated applies it
        // later.
        if (null != fragment.getView()) {
            final boolean enabled = fragment.formEnabled;
            fragment.amountField.setEnabled(enabled);
            fragment.nameField.setEnabled(enabled);
            fragment.emailField.setEnabled(enabled);
            fragment.messageField.setEnabled(enabled);
            fragment.orderButton.setEnabled(enabled);
        }
    }

    /**
     * Checks the form and, when it is valid, hands its order to {@link #onOrder}. Each invalid
     * field shows why as its error.
     *
     * @param fragment the fragment.
     */
    /* package */static void onOrderClick(@NonNull final AbstractGiftCardOrderFragment fragment) {
        // Ignores clicks while the form is disabled, and after onDestroyView has cleared the
        // fields.
        if (!fragment.formEnabled || null == fragment.getView()) {
            return;
        }

        // Every field is checked, so each shows its own error at once.
        final boolean amountValid = validateAmount(fragment.amountField);
        final boolean nameValid = FieldValidator.validate(fragment.nameField);
        final boolean emailValid = FieldValidator.validate(fragment.emailField);

        if (amountValid && nameValid && emailValid) {
            // The keyboard is hidden only once the form is valid, so it stays open for
            // corrections.
            FormErrors.hideKeyboard(fragment.getView());
            // A message that is blank after trimming is sent as null, not as an empty string.
            final String message = fragment.messageField.getText().toString().trim();
            // Cannot fail here: validateAmount has already parsed this text as a number from 1 to
            // MAX_DOLLARS.
            final long dollars = Long.parseLong(fragment.amountField.getText().toString().trim());

            // The value is the dollars times 100: 25 becomes 2500, and MAX_DOLLARS becomes 100000.
            fragment.onOrder(new GiftCardValueOrder(fragment.merchantId,
                    fragment.emailField.getText().toString().trim(),
                    TextUtils.isEmpty(message) ? null : message,
                    fragment.nameField.getText().toString().trim(),
                    new MonetaryValue(dollars * 100)));
        }
    }

    /**
     * Checks the value field: required, a whole number of dollars from 1 to {@link #MAX_DOLLARS}.
     *
     * @param field the value field.
     * @return whether it is valid; if not, the field shows why.
     */
    /* package */static boolean validateAmount(@NonNull final EditText field) {
        // Range is only checked once the field passes FieldValidator, so a field that fails it
        // keeps that error.
        boolean valid = FieldValidator.validate(field);
        if (valid) {
            long dollars;
            try {
                // Text that is not a whole number, such as "1.5", or is too large for a long
                // counts as 0. It then gets the range error.
                dollars = Long.parseLong(field.getText().toString().trim());
            } catch (final NumberFormatException e) {
                dollars = 0;
            }
            // Both bounds are inclusive: 1 and 1000 pass, while 0 and 1001 fail.
            valid = dollars >= 1 && dollars <= MAX_DOLLARS;
            if (!valid) {
                field.setError(field.getContext().getString(
                        R.string.levelup_gift_card_order_amount_error, MAX_DOLLARS));
            }
        }
        return valid;
    }

    /**
     * Refreshes the payment token if necessary: unless a refresh is already running or was made
     * since the fragment started, a new payment token is requested, so an order is only offered
     * while the API still issues the user one.
     */
    /* package */final void refreshPaymentToken() {
        // No manager while detached. One refresh per start is enough, so later calls return at
        // once.
        final FragmentManager fragmentManager = getFragmentManager();
        if (null == fragmentManager || paymentTokenRefreshed) {
            return;
        }

        // A refresh queued by the eligibility callbacks may still be a pending transaction.
        fragmentManager.executePendingTransactions();
        // Set before the tag check, so a refresh that is already running also counts. No second
        // one starts until the next onStart.
        paymentTokenRefreshed = true;

        // The tag is the callback's class name. A worker with that tag means a refresh is in
        // progress.
        if (null == fragmentManager.findFragmentByTag(
                PaymentTokenRefreshCallback.class.getName())) {
            final AbstractRequest request = new LevelUpRequest(getActivity(), HttpMethod.GET,
                    "v15", "payment_token", null, null, //$NON-NLS-1$ //$NON-NLS-2$
                    new AccessTokenCacheRetriever());
            final Uri paymentTokenTableUri =
                    PaymentTokenTable.getContentUri(getActivity().getApplicationContext());
            LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(fragmentManager, request,
                    new PaymentTokenRefreshCallback(request,
                            PaymentTokenRefreshCallback.class.getName()),
                    paymentTokenTableUri, null, null);
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        ArgumentChecks.checkNotNull(args, "args"); //$NON-NLS-1$
        // A missing merchant ID reads as 0. Unlike the name, it is not checked.
        merchantId = args.getLong(KEY_MERCHANT_ID);
        merchantName = args.getString(KEY_MERCHANT_NAME);
        ArgumentChecks.checkNotNull(merchantName, "ARG_STRING_MERCHANT_NAME"); //$NON-NLS-1$
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_gift_card_order, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView header = ViewUtils.findView(view, android.R.id.title);
        header.setText(getString(LevelUpStringIds.levelup_gift_card_order_header_format,
                getMerchantName()));

        amountField = ViewUtils.findView(view, R.id.levelup_gift_card_order_amount);
        nameField = ViewUtils.findView(view, R.id.levelup_gift_card_order_name);
        emailField = ViewUtils.findView(view, R.id.levelup_gift_card_order_email);
        messageField = ViewUtils.findView(view, R.id.levelup_gift_card_order_message);
        orderButton = ViewUtils.findView(view, android.R.id.button1);
        orderButton.setOnClickListener(new GiftCardOrderClickListener(this));

        // Applies the current flag to the new views, so a recreated view is enabled at once if the
        // user may already order.
        refreshFormState(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Each start asks again, so a user back from adding a payment method may now order.
        paymentTokenRefreshed = false;
        // restartLoader, not initLoader, so each start gets a new PaymentTokenRefresher bound to
        // this fragment.
        getLoaderManager().restartLoader(PAYMENT_TOKEN_LOADER_ID, null,
                new PaymentTokenRefresher(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released so the fields are null while there is no view. The static helpers
        // check getView before touching them.
        amountField = null;
        nameField = null;
        emailField = null;
        messageField = null;
        orderButton = null;
    }

    /**
     * Refreshes the user's payment token for the order form. When the API refuses one (the user
     * has no payment method that can pay), the form's fragment is told through
     * {@link AbstractGiftCardOrderFragment#onNotPaymentEligible()}.
     */
    public static final class PaymentTokenRefreshCallback
            extends AbstractPaymentTokenRefreshCallback {

        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR =
                createCreator(PaymentTokenRefreshCallback.class);

        /**
         * @param request the payment token request.
         * @param tag the tag of the worker fragment that runs it.
         */
        public PaymentTokenRefreshCallback(@NonNull final AbstractRequest request,
                @NonNull final String tag) {
            super(request, tag);
        }

        /**
         * @param in the parcel to read.
         */
        public PaymentTokenRefreshCallback(@NonNull final Parcel in) {
            super(in);
        }

        @Override
        public boolean shouldRetryOnFailure(@NonNull final FragmentActivity activity,
                @NonNull final LevelUpResponse response, final boolean isLoggedInRetry) {
            // A refusal is an answer, not a failure to try again.
            return LevelUpStatus.ERROR_NOT_FOUND != response.status
                    && super.shouldRetryOnFailure(activity, response, isLoggedInRetry);
        }

        @Override
        protected void onResponseError(@NonNull final FragmentActivity activity,
                @NonNull final LevelUpResponse response, final boolean willRetry) {
            final AbstractGiftCardOrderFragment fragment = findOrderFragment(activity);
            // A refusal goes to the form only if one is added. Otherwise, and for every other
            // error, the superclass handles it.
            if (LevelUpStatus.ERROR_NOT_FOUND == response.status && null != fragment) {
                fragment.onNotPaymentEligible();
            } else {
                super.onResponseError(activity, response, willRetry);
            }
        }

        /**
         * @param activity the activity.
         * @return the order form's fragment in the activity, or null if it has none.
         */
        @Nullable
        private static AbstractGiftCardOrderFragment findOrderFragment(
                @NonNull final FragmentActivity activity) {
            // The first added order form is returned. Others, if any, are not looked at.
            AbstractGiftCardOrderFragment result = null;
            for (final Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AbstractGiftCardOrderFragment && fragment.isAdded()) {
                    result = (AbstractGiftCardOrderFragment) fragment;
                    break;
                }
            }
            return result;
        }
    }
}
