/*
 * Shows one stored payment method as a header image, optional card type and last-four text, and a
 * list of label/value rows built at run time. onViewCreated binds the views, hides the content,
 * wires both buttons and starts a loader whose callbacks receive this fragment. bindPaymentMethod
 * then clears the views, fills them according to the runtime type of mPaymentMethod and reveals
 * the content. onResume asks a worker fragment to fetch the payment method again, with a refresh
 * callback tied to the payment method table's content URI. The view fields hold views only between
 * onViewCreated and onDestroyView, which clears them.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.ApplePayCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CarrierAccountPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.CreditCardPaymentMethod;
import com.meldelia.levelup.core.model.paymentmethod.DebitCardPaymentMethod;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.AccessTokenRequestBuilder;
import com.meldelia.levelup.core.storage.provider.PaymentMethodTable;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.ColorResources;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Shows details of a {@link AbstractPaymentMethod}.
 */
public final class PaymentMethodDetailFragment extends AbstractContentFragment {

    /**
     * The {@link AbstractPaymentMethod} to show details for.
     */
    @Nullable
    /* package */AbstractPaymentMethod mPaymentMethod;

    /**
     * The id of the loader to use.
     */
    private static final int sLoaderId = IdGenerator.nextId();

    /**
     * {@link ImageView} for the {@link PaymentMethodDetailFragment}'s header {@link
     * android.view.View}.
     */
    ImageView mHeaderImage;

    /**
     * {@link TextView} for the {@code levelup_payment_method_detail_none_text} {@link
     * android.view.View}.
     */
    TextView mNoneText;

    /**
     * {@link TextView} for the {@code levelup_payment_method_detail_card_last_4_text} {@link
     * android.view.View}.
     */
    TextView mCardLastFourText;

    /**
     * {@link TextView} for the {@code levelup_payment_method_detail_card_type_text} {@link
     * android.view.View}.
     */
    TextView mCardTypeText;

    /**
     * {@link ViewGroup} for the {@code levelup_payment_method_detail_items} {@link
     * android.view.View}.
     */
    ViewGroup mItemsContainer;

    /**
     * {@link android.widget.Button} with the id {@code button1}.
     */
    private Button mPrimaryButton;

    /**
     * {@link android.widget.Button} for payment preference selection; only shown when that
     * selection is enabled and a payment method is present.
     */
    Button mSecondaryButton;

    /**
     * Shows the fragment's current {@link AbstractPaymentMethod} in its views.
     *
     * @param fragment the fragment to update
     */
    static void bindPaymentMethod(final PaymentMethodDetailFragment fragment) {
        // Reset the texts, tags, "none" message and rows a previous bind may have set, because the
        // same views are rebound each time and a branch that sets fewer fields (Apple Pay,
        // carrier, none) would otherwise keep the last card's values.
        fragment.mCardLastFourText.setText(null);
        fragment.mCardLastFourText.setTag(null);
        fragment.mCardTypeText.setText(null);
        fragment.mCardTypeText.setTag(null);
        fragment.mNoneText.setVisibility(View.GONE);
        fragment.mItemsContainer.removeAllViews();

        // Branches are tested in this order and exactly one runs; a null mPaymentMethod fails
        // every instanceof test and lands in the final else branch, as does any subtype not listed
        // here.
        if (fragment.mPaymentMethod instanceof ApplePayCardPaymentMethod) {
            final ApplePayCardPaymentMethod paymentMethod =
                    (ApplePayCardPaymentMethod) fragment.mPaymentMethod;
            // Apple Pay uses a fixed logo rather than an issuer lookup; the resource id is also
            // stored as the image's tag so the applied drawable can be read back from the view.
            final int logoResId = DrawableResources.levelup_payment_method_apple_pay;
            fragment.mHeaderImage.setImageResource(logoResId);
            fragment.mHeaderImage.setTag(Integer.valueOf(logoResId));
            fragment.addPaymentMethodItem(paymentMethod.getDescription());
            final String issuer = paymentMethod.getMetadata().getIssuer();
            // Apple Pay shows the issuer as a card type row after the payment method row and
            // before the preference rows.
            final View item = fragment.addDetailItem();
            ((TextView) ViewUtils.findViewById(item, android.R.id.text1))
                    .setText(LevelUpStringIds.levelup_payment_method_label_card_type);
            ((TextView) ViewUtils.findViewById(item, android.R.id.text2)).setText(issuer);
            fragment.addPaymentPreferenceItems();
        } else if (fragment.mPaymentMethod instanceof CarrierAccountPaymentMethod) {
            final CarrierAccountPaymentMethod paymentMethod =
                    (CarrierAccountPaymentMethod) fragment.mPaymentMethod;
            // Carrier accounts get a fixed logo and, unlike the card branches, a summary row
            // appended after the preference rows.
            final int logoResId = DrawableResources.levelup_payment_method_sprint;
            fragment.mHeaderImage.setImageResource(logoResId);
            fragment.mHeaderImage.setTag(Integer.valueOf(logoResId));
            fragment.addPaymentMethodItem(paymentMethod.getDescription());
            fragment.addPaymentPreferenceItems();
            fragment.addSummaryItem(
                    fragment.getString(LevelUpStringIds.levelup_payment_method_summary_carrier_account));
        } else if (fragment.mPaymentMethod instanceof CreditCardPaymentMethod) {
            final CreditCardPaymentMethod paymentMethod =
                    (CreditCardPaymentMethod) fragment.mPaymentMethod;
            final CreditCardPaymentMethod.Metadata metadata = paymentMethod.getMetadata();
            final String issuer = metadata.getIssuer();
            // Unknown issuers fall back to the same "none" logo used when there is no payment
            // method.
            final int logoResId = getIssuerLogoResId(issuer);
            fragment.mHeaderImage.setImageResource(logoResId);
            fragment.mHeaderImage.setTag(Integer.valueOf(logoResId));
            // Card type and last-four text share one color picked by issuer (dark for Discover,
            // light otherwise); each view's tag holds the color resource id, not the resolved
            // color.
            final int colorResId = getCardTextColorResId(issuer);
            // ContextCompat.getColor needs the activity, so this bind must run while the fragment
            // is attached.
            final int color = ContextCompat.getColor(fragment.getActivity(), colorResId);
            fragment.mCardTypeText.setTag(Integer.valueOf(colorResId));
            fragment.mCardTypeText.setTextColor(color);
            fragment.mCardTypeText.setText(LevelUpStringIds.levelup_payment_method_credit);
            fragment.mCardLastFourText.setTag(Integer.valueOf(colorResId));
            fragment.mCardLastFourText.setTextColor(color);
            // The last four digits are the single format argument; rows for a card go payment
            // method, expiration date, then preference rows.
            fragment.mCardLastFourText.setText(fragment.getString(
                    LevelUpStringIds.levelup_payment_method_last_4_format,
                    new Object[] {metadata.getLast4()}));
            fragment.addPaymentMethodItem(paymentMethod.getDescription());
            // Example: month 3 and year 2027 reach addExpirationDateItem, which formats them as 3
            // and 27.
            fragment.addExpirationDateItem(metadata.getExpirationMonth(),
                    metadata.getExpirationYear());
            fragment.addPaymentPreferenceItems();
        } else if (fragment.mPaymentMethod instanceof DebitCardPaymentMethod) {
            // Debit cards follow the credit card path step for step; only the card type string
            // differs.
            final DebitCardPaymentMethod paymentMethod =
                    (DebitCardPaymentMethod) fragment.mPaymentMethod;
            final DebitCardPaymentMethod.Metadata metadata = paymentMethod.getMetadata();
            final String issuer = metadata.getIssuer();
            final int logoResId = getIssuerLogoResId(issuer);
            fragment.mHeaderImage.setImageResource(logoResId);
            fragment.mHeaderImage.setTag(Integer.valueOf(logoResId));
            final int colorResId = getCardTextColorResId(issuer);
            final int color = ContextCompat.getColor(fragment.getActivity(), colorResId);
            fragment.mCardTypeText.setTag(Integer.valueOf(colorResId));
            fragment.mCardTypeText.setTextColor(color);
            fragment.mCardTypeText.setText(LevelUpStringIds.levelup_payment_method_debit);
            fragment.mCardLastFourText.setTag(Integer.valueOf(colorResId));
            fragment.mCardLastFourText.setTextColor(color);
            fragment.mCardLastFourText.setText(fragment.getString(
                    LevelUpStringIds.levelup_payment_method_last_4_format,
                    new Object[] {metadata.getLast4()}));
            fragment.addPaymentMethodItem(paymentMethod.getDescription());
            fragment.addExpirationDateItem(metadata.getExpirationMonth(),
                    metadata.getExpirationYear());
            fragment.addPaymentPreferenceItems();
        } else {
            // Shows the "none" logo and message, a payment method row with the "none" text, then a
            // summary row; when mPaymentMethod is null, addPaymentPreferenceItems adds nothing
            // here.
            final int logoResId = DrawableResources.levelup_payment_method_none;
            fragment.mHeaderImage.setImageResource(logoResId);
            fragment.mHeaderImage.setTag(Integer.valueOf(logoResId));
            fragment.mNoneText.setVisibility(View.VISIBLE);
            fragment.addPaymentMethodItem(
                    fragment.getString(LevelUpStringIds.levelup_payment_method_none));
            fragment.addPaymentPreferenceItems();
            fragment.addSummaryItem(
                    fragment.getString(LevelUpStringIds.levelup_payment_method_summary_none));
        }

        // The payment preference button shows only when a payment method exists and the boolean
        // resource enables preference selection; with no method it is always hidden.
        if (fragment.mPaymentMethod != null) {
            fragment.mSecondaryButton.setVisibility(fragment.getResources().getBoolean(
                    BoolResources.levelup_enable_payment_preference_selection)
                    ? View.VISIBLE : View.GONE);
        } else {
            fragment.mSecondaryButton.setVisibility(View.GONE);
        }
        // Reveals the content that onViewCreated hid with setContentShown(false).
        fragment.setContentShown(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                final ViewGroup container, final Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(LayoutResources.levelup_fragment_payment_method_detail, container,
                false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Content stays hidden until bindPaymentMethod has filled the views.
        setContentShown(false);

        mCardLastFourText = (TextView) ViewUtils.findViewById(view,
                IdResources.levelup_payment_method_detail_card_last_4_text);
        mCardTypeText = (TextView) ViewUtils.findViewById(view,
                IdResources.levelup_payment_method_detail_card_type_text);
        mHeaderImage = (ImageView) ViewUtils.findViewById(view,
                IdResources.levelup_payment_method_detail_header_image);
        mItemsContainer = (ViewGroup) ViewUtils.findViewById(view,
                IdResources.levelup_payment_method_detail_items);
        mNoneText = (TextView) ViewUtils.findViewById(view,
                IdResources.levelup_payment_method_detail_none_text);

        mPrimaryButton = (Button) ViewUtils.findViewById(view, android.R.id.button1);
        // Both button listeners get this fragment and act through it.
        mPrimaryButton.setOnClickListener(new PaymentMethodTypeClickListener(this));

        mSecondaryButton = (Button) ViewUtils.findViewById(view, android.R.id.button2);
        mSecondaryButton.setOnClickListener(new PaymentPreferenceClickListener2(this));

        // The loader id is fixed once per class; initLoader reuses an existing loader with that id
        // in this fragment's loader manager instead of starting a new one.
        getLoaderManager().initLoader(
                sLoaderId, null, new PaymentMethodLoaderCallbacks2(this, (byte) 0));
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Refresh the local payment method.
        final AbstractRequest getRequest =
                new AccessTokenRequestBuilder(getActivity(), new AccessTokenCacheRetriever()).newGetRequest();
        // Runs on every resume, so returning to the screen refreshes the payment method; the
        // request, a refresh callback and the payment method table's content URI go to
        // LevelUpWorkerFragment.addIfAbsent.
        LevelUpWorkerFragment.addIfAbsent(getFragmentManager(), getRequest,
                new PaymentMethodRefreshCallback(getRequest, true),
                PaymentMethodTable.getContentUri(getActivity()), null, null);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references releases the destroyed hierarchy; a bind after this point
        // would hit null fields.
        mCardLastFourText = null;
        mCardTypeText = null;
        mHeaderImage = null;
        mItemsContainer = null;
        mNoneText = null;
        mPrimaryButton = null;
        mSecondaryButton = null;
    }

    /**
     * Gets the resource ref of the logo for the given issuer.
     *
     * @param issuer the card issuer
     * @return resource id
     */
    @DrawableRes
    private static int getIssuerLogoResId(@NonNull final String issuer) {
        final int resId;
        // Exact, case-sensitive string match; issuer must be non-null because switching on a null
        // String throws NullPointerException. Anything not listed, for example "VISA", gets the
        // "none" logo.
        switch (issuer) {
            case "American Express":
                resId =
                    DrawableResources.levelup_payment_method_american_express;
                break;
            case "Discover":
                resId = DrawableResources.levelup_payment_method_discover;
                break;
            case "MasterCard":
                resId = DrawableResources.levelup_payment_method_mastercard;
                break;
            case "Visa":
                resId = DrawableResources.levelup_payment_method_visa;
                break;
            default:
                resId = DrawableResources.levelup_payment_method_none;
                break;
        }
        return resId;
    }

    /**
     * Gets the text color resource for the given issuer.
     *
     * @param issuer the card issuer
     * @return color resource id
     */
    @ColorRes
    private static int getCardTextColorResId(@NonNull final String issuer) {
        final int resId;
        // Only "Discover" gets the dark text color; every other issuer, unknown ones included,
        // gets the light color.
        switch (issuer) {
            case "Discover":
                resId = ColorResources.levelup_payment_method_header_image_card_text_dark;
                break;
            default:
                resId = ColorResources.levelup_payment_method_header_image_card_text_light;
                break;
        }
        return resId;
    }

    /**
     * Add payment preference items to the {@link #mItemsContainer}.
     */
    private void addPaymentPreferenceItems() {
        // Does nothing when there is no payment method; otherwise adds at most two rows chosen by
        // the preference type, each only when its value is non-null.
        if (mPaymentMethod != null) {
            switch (mPaymentMethod.getPaymentPreferenceType()) {
                case MONTHLY_BILLING:
                    // The billing day is passed to the format twice, as the number and as its
                    // ordinal text from OrdinalFormatter.
                    final Integer monthlyBillingDay = mPaymentMethod.getMonthlyBillingDay();
                    if (monthlyBillingDay != null) {
                        final View view = addDetailItem();
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text1))
                                .setText(LevelUpStringIds.levelup_payment_method_label_monthly_billing_date);
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text2))
                                .setText(getString(
                                        LevelUpStringIds.levelup_payment_method_monthly_billing_date_format,
                                        monthlyBillingDay,
                                        OrdinalFormatter.format(monthlyBillingDay.intValue())));
                    }

                    final MonetaryValue monthlyTransactionLimitAmount =
                            mPaymentMethod.getMonthlyTransactionLimitAmount();
                    // Amounts are turned into text by MonetaryValue using the activity, the same
                    // way for every amount row.
                    if (monthlyTransactionLimitAmount != null) {
                        final View view = addDetailItem();
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text1))
                                .setText(LevelUpStringIds.levelup_payment_method_label_monthly_transaction_limit);
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text2))
                                .setText(monthlyTransactionLimitAmount
                                        .getFormattedCentStrippedAmountWithCurrencySymbol(getActivity()));
                    }
                    break;
                // Preload payments show the preload amount and the reload threshold, each
                // optional.
                case PRELOAD:
                    final MonetaryValue preloadAmount = mPaymentMethod.getPreloadValueAmount();
                    if (preloadAmount != null) {
                        final View view = addDetailItem();
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text1))
                                .setText(LevelUpStringIds.levelup_payment_method_label_preload_amount);
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text2))
                                .setText(preloadAmount.getFormattedCentStrippedAmountWithCurrencySymbol(getActivity()));
                    }

                    final MonetaryValue preloadReloadThresholdAmount =
                            mPaymentMethod.getPreloadReloadThresholdAmount();
                    if (preloadReloadThresholdAmount != null) {
                        final View view = addDetailItem();
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text1))
                                .setText(LevelUpStringIds.levelup_payment_method_label_preload_reload_threshold);
                        ((TextView) ViewUtils.findViewById(view, android.R.id.text2))
                                .setText(preloadReloadThresholdAmount
                                        .getFormattedCentStrippedAmountWithCurrencySymbol(getActivity()));
                    }
                    break;
                // Other preference types add no rows.
                default:
                    break;
            }
        }
    }

    /**
     * Add a detail item to the {@link #mItemsContainer}.
     *
     * @return the item that was inflated from the context
     */
    @NonNull
    final View addDetailItem() {
        // Inflated with attachToRoot false so the container supplies layout params, then added
        // explicitly so the row is appended after existing rows; the caller fills text1 and text2.
        final View item = getActivity().getLayoutInflater().inflate(
                LayoutResources.levelup_fragment_payment_method_detail_item,
                mItemsContainer, false);
        mItemsContainer.addView(item);
        return item;
    }

    /**
     * Add a summary item to the {@link #mItemsContainer}.
     *
     * @param summary the summary text
     */
    private void addSummaryItem(@NonNull final String summary) {
        // Summary rows use their own layout with a single android.R.id.summary text and are
        // appended at the end like detail rows.
        final View item = getActivity().getLayoutInflater().inflate(
                LayoutResources.levelup_fragment_payment_method_detail_summary_item,
                mItemsContainer, false);
        mItemsContainer.addView(item);
        ((TextView) ViewUtils.findViewById(item, android.R.id.summary)).setText(summary);
    }

    /**
     * Add payment method {@code paymentMethodIdent} to the {@link #mItemsContainer}.
     *
     * @param paymentMethodIdent the human readable description of the payment medium
     */
    private void addPaymentMethodItem(@NonNull final String paymentMethodIdent) {
        // Every branch of bindPaymentMethod adds this row first after clearing, so it is always
        // the top row.
        final View item = addDetailItem();
        ((TextView) ViewUtils.findViewById(item, android.R.id.text1))
                .setText(LevelUpStringIds.levelup_payment_method_label_payment_method);
        ((TextView) ViewUtils.findViewById(item, android.R.id.text2)).setText(paymentMethodIdent);
    }

    /**
     * Add expiration date items to the {@link #mItemsContainer}.
     *
     * @param expirationMonth number of the month that the current {@link AbstractPaymentMethod}
     *                        expires in the range 1-12, inclusive
     * @param expirationYear  year that the current {@link AbstractPaymentMethod} expires, four
     *                        digit year (e.g. 2007)
     */
    private void addExpirationDateItem(final int expirationMonth, final int expirationYear) {
        // Only the year modulo 100 is shown: 2027 gives 27 and 2005 gives 5, so any zero padding
        // comes from the format string.
        final View item = addDetailItem();
        ((TextView) ViewUtils.findViewById(item, android.R.id.text1))
                .setText(LevelUpStringIds.levelup_payment_method_label_expiration_date);
        ((TextView) ViewUtils.findViewById(item, android.R.id.text2))
                .setText(getString(LevelUpStringIds.levelup_payment_method_expiration_date_format,
                        expirationMonth, expirationYear % 100));
    }
}
