package com.meldelia.levelup.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderConfirmationFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderSuccessFragment;

/**
 * Orders a gift card of a merchant for a recipient: the order form
 * ({@link GiftCardOrderFragmentImpl}), its confirmation ({@link GiftCardOrderConfirmationFragmentImpl})
 * and, once the API accepted the order, the success screen ({@link GiftCardOrderSuccessFragmentImpl}).
 * A user who has no way to pay is offered to add one ({@link NotPaymentEligibleDialogFragment}).
 */
public final class GiftCardOrderActivity extends BaseNavigationActivity {

    /**
     * Extra key of the merchant's web service ID.
     */
    @NonNull
    /* package */static final String MERCHANT_ID_EXTRA_KEY =
            BundleKeys.extraKey(GiftCardOrderActivity.class, "merchantId"); //$NON-NLS-1$

    /**
     * Extra key of the merchant's name.
     */
    @NonNull
    /* package */static final String MERCHANT_NAME_EXTRA_KEY =
            BundleKeys.extraKey(GiftCardOrderActivity.class, "merchantName"); //$NON-NLS-1$

    /**
     * Extra key of the merchant's web address (may be absent).
     */
    @NonNull
    /* package */static final String MERCHANT_URL_EXTRA_KEY =
            BundleKeys.extraKey(GiftCardOrderActivity.class, "merchantUrl"); //$NON-NLS-1$

    /**
     * Adds the merchant of the gift card to an intent for this activity.
     *
     * @param intent the intent to fill.
     * @param merchantId the web service ID of the merchant whose gift card is ordered.
     * @param merchantName the merchant's name.
     * @param merchantUrl the merchant's web address, or null.
     */
    public static void putOrderExtras(@NonNull final Intent intent, final long merchantId,
            @NonNull final String merchantName, @Nullable final String merchantUrl) {
        // The id is stored as a long. onCreate reads it back with 0 as the default when it is
        // missing.
        intent.putExtra(MERCHANT_ID_EXTRA_KEY, merchantId);
        intent.putExtra(MERCHANT_NAME_EXTRA_KEY, merchantName);
        // A null URL is stored as a null extra, which reads back as absent.
        intent.putExtra(MERCHANT_URL_EXTRA_KEY, merchantUrl);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_gift_card_order);
        setTitle(LevelUpStringIds.levelup_title_gift_card_order);

        final String merchantName = getIntent().getStringExtra(MERCHANT_NAME_EXTRA_KEY);

        // Without the merchant there is nothing to order.
        if (null == merchantName) {
            // finish() does not end onCreate. The else-if is what keeps a fragment from being
            // added to a closing screen.
            finish();
        } else if (null == savedInstanceState) {
            final GiftCardOrderFragmentImpl fragment = new GiftCardOrderFragmentImpl();
            // A missing merchant ID reaches the form as 0.
            fragment.putMerchantArgs(new Bundle(),
                    getIntent().getLongExtra(MERCHANT_ID_EXTRA_KEY, 0), merchantName);
            getSupportFragmentManager().beginTransaction()
                    .add(IdResources.levelup_activity_content, fragment,
                            GiftCardOrderFragmentImpl.class.getName())
                    .commit();
        }
    }

    /**
     * Shows the confirmation of an order; back returns to the form.
     *
     * @param activity the activity.
     * @param order the order to confirm.
     * @param merchantName the merchant's name.
     */
    /* package */static void showConfirmation(@NonNull final FragmentActivity activity,
            @NonNull final GiftCardValueOrder order, @NonNull final String merchantName) {
        final GiftCardOrderConfirmationFragmentImpl fragment =
                new GiftCardOrderConfirmationFragmentImpl();
        fragment.putOrderArgs(new Bundle(), order, merchantName);
        // Only the confirmation is put on the back stack, so back returns to the form with its
        // input.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(IdResources.levelup_activity_content, fragment,
                        GiftCardOrderConfirmationFragmentImpl.class.getName())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Shows the success of an order in place of the form and its confirmation, which back no
     * longer returns to.
     *
     * @param activity the activity.
     * @param order the order placed.
     * @param merchantName the merchant's name.
     */
    /* package */static void showSuccess(@NonNull final FragmentActivity activity,
            @NonNull final GiftCardValueOrder order, @NonNull final String merchantName) {
        final FragmentManager manager = activity.getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. After success, back leaves
        // the activity instead of reaching the confirmation of an order already placed.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        final GiftCardOrderSuccessFragmentImpl fragment = new GiftCardOrderSuccessFragmentImpl();
        fragment.putGiftCardOrderArgs(new Bundle(), order, merchantName);
        // The order's response can arrive after the activity saved its state. Committing with
        // state loss avoids an exception then.
        manager.beginTransaction()
                .replace(IdResources.levelup_activity_content, fragment,
                        GiftCardOrderSuccessFragmentImpl.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * Tells the user that a payment method is needed, unless that is shown already.
     *
     * @param activity the activity.
     */
    /* package */static void showNotPaymentEligible(@NonNull final FragmentActivity activity) {
        final FragmentManager manager = activity.getSupportFragmentManager();
        final String tag = NotPaymentEligibleDialogFragment.class.getName();
        // A closing activity gets no dialog. The tag check stops a second dialog when the form
        // reports ineligibility again.
        if (!activity.isFinishing() && null == manager.findFragmentByTag(tag)) {
            manager.beginTransaction().add(new NotPaymentEligibleDialogFragment(), tag)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The order form of the activity.
     */
    public static final class GiftCardOrderFragmentImpl extends AbstractGiftCardOrderFragment {

        @Override
        public void onResume() {
            super.onResume();
            // The title is set on each resume because returning from the confirmation by back must
            // restore the form's title.
            getActivity().setTitle(LevelUpStringIds.levelup_title_gift_card_order);
        }

        @Override
        protected void onOrder(@NonNull final GiftCardValueOrder order) {
            // The merchant name comes from the fragment's own arguments, so it survives
            // recreation.
            showConfirmation(getActivity(), order, getMerchantName());
        }

        @Override
        protected void onNotPaymentEligible() {
            showNotPaymentEligible(getActivity());
        }
    }

    /**
     * The confirmation of the activity's order.
     */
    public static final class GiftCardOrderConfirmationFragmentImpl
            extends AbstractGiftCardOrderConfirmationFragment {

        @Override
        public void onResume() {
            super.onResume();
            // Set on resume, so the title matches whichever step is on top.
            getActivity().setTitle(LevelUpStringIds.levelup_title_gift_card_order_confirmation);
        }

        @Override
        protected void onOrderPlaced(@NonNull final GiftCardValueOrder order) {
            showSuccess(getActivity(), order, getMerchantName());
        }
    }

    /**
     * The success screen of the activity's order; continuing closes the activity.
     */
    public static final class GiftCardOrderSuccessFragmentImpl
            extends AbstractGiftCardOrderSuccessFragment {

        @Override
        public void onResume() {
            super.onResume();
            getActivity().setTitle(LevelUpStringIds.levelup_title_gift_card_order_success);
        }

        @Override
        public void onContinue() {
            // Continuing ends the whole order flow.
            getActivity().finish();
        }
    }

    /**
     * Tells the user that a payment method is needed to order a gift card, and offers to add one
     * ({@link NotPaymentEligibleClickListener}); cancelling leaves the activity, since nothing can
     * be ordered.
     */
    public static final class NotPaymentEligibleDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
            // The positive button's listener holds this fragment, so it can act on the fragment's
            // activity.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(LevelUpStringIds.levelup_gift_card_not_payment_eligible_dialog_title)
                    .setMessage(
                            LevelUpStringIds.levelup_gift_card_not_payment_eligible_dialog_message)
                    .setPositiveButton(
                            LevelUpStringIds.levelup_gift_card_not_payment_eligible_dialog_positive_button,
                            new NotPaymentEligibleClickListener(this))
                    .setNegativeButton(LevelUpStringIds.levelup_generic_cancel,
                            new NotPaymentEligibleCancelListener(this))
                    .create();
        }

        @Override
        public void onCancel(final DialogInterface dialog) {
            // Back or a touch outside cancels the dialog. Without a payment method nothing can be
            // ordered, so the activity closes.
            super.onCancel(dialog);
            if (null != getActivity()) {
                // getActivity() is null once the fragment is detached, hence the check.
                getActivity().finish();
            }
        }
    }

    /**
     * Leaves the activity when the user declines to add a payment method.
     */
    /* package */static final class NotPaymentEligibleCancelListener
            implements DialogInterface.OnClickListener {

        /**
         * The dialog owning this listener.
         */
        @NonNull
        /* package */final NotPaymentEligibleDialogFragment fragment;

        /**
         * @param fragment the dialog owning this listener.
         */
        /* package */NotPaymentEligibleCancelListener(
                @NonNull final NotPaymentEligibleDialogFragment fragment) {
            // The fragment, not the dialog, is kept because only it can reach the activity.
            this.fragment = fragment;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // The fragment may already be detached when the click arrives. Then there is no
            // activity to close.
            if (null != fragment.getActivity()) {
                fragment.getActivity().finish();
            }
        }
    }
}
