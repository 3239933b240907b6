package com.meldelia.levelup.ui.fragment.giftcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.model.factory.json.GiftCardOrderJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.text.HtmlUtils;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Abstract implementation of a {@link Fragment} that shows a gift card order for the user to
 * confirm: the recipient, the value and merchant, the message and the terms. Confirming sends the
 * order ({@link GiftCardOrderConfirmClickListener}); the order the API accepted is handed to
 * {@link #onOrderPlaced(GiftCardValueOrder)}.
 */
public abstract class AbstractGiftCardOrderConfirmationFragment extends Fragment {

    /**
     * Bundle key of the order.
     */
    @NonNull
    private static final String KEY_GIFT_CARD_VALUE_ORDER = BundleKeys.argumentKey(
            AbstractGiftCardOrderConfirmationFragment.class, "giftCardValueOrder"); //$NON-NLS-1$

    /**
     * Bundle key of the merchant's name.
     */
    @NonNull
    private static final String KEY_MERCHANT_NAME = BundleKeys.argumentKey(
            AbstractGiftCardOrderConfirmationFragment.class, "merchantName"); //$NON-NLS-1$

    /**
     * The order to confirm; read from the arguments in {@link #onCreate(Bundle)}.
     */
    /* package */GiftCardValueOrder giftCardValueOrder;

    /**
     * The merchant's name.
     */
    /* package */String merchantName;

    /**
     * Pre-populate the arguments in the specified bundle and set them as this fragment's
     * arguments; call before the fragment is attached.
     *
     * @param args the bundle.
     * @param order the order to confirm.
     * @param merchantName the merchant's name.
     */
    public final void putOrderArgs(@NonNull final Bundle args,
            @NonNull final GiftCardValueOrder order, @NonNull final String merchantName) {
        // The arguments are set first and filled afterwards. The fragment keeps this same Bundle,
        // so the puts below still land in its arguments. setArguments refuses a fragment that is
        // already active, hence "before attached".
        super.setArguments(args);
        args.putParcelable(KEY_GIFT_CARD_VALUE_ORDER, order);
        args.putString(KEY_MERCHANT_NAME, merchantName);
    }

    /**
     * Called on the main thread once the API accepted the order.
     *
     * @param order the order placed.
     */
    protected abstract void onOrderPlaced(@NonNull GiftCardValueOrder order);

    /**
     * @return the merchant's name.
     */
    @NonNull
    protected final String getMerchantName() {
        // Throws if called before onCreate has read the arguments.
        return ArgumentChecks.checkNotNull(merchantName, "merchantName"); //$NON-NLS-1$
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every argument is required. A missing bundle, order or name fails here at creation, not
        // later while the views are built.
        final Bundle args = ArgumentChecks.checkNotNull(getArguments(), "args"); //$NON-NLS-1$
        giftCardValueOrder = args.getParcelable(KEY_GIFT_CARD_VALUE_ORDER);
        merchantName = args.getString(KEY_MERCHANT_NAME);
        ArgumentChecks.checkNotNull(giftCardValueOrder,
                "ARG_PARCELABLE_GIFT_CARD_VALUE_ORDER"); //$NON-NLS-1$
        ArgumentChecks.checkNotNull(merchantName, "ARG_STRING_MERCHANT_NAME"); //$NON-NLS-1$
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_gift_card_order_confirmation,
                container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Context context = getActivity();
        // Not null here: onCreate checked it before any view is created.
        final GiftCardValueOrder order = giftCardValueOrder;
        final String recipientName = order.getRecipientName();
        final String to;
        // A null or empty recipient name shows the e-mail address alone.
        if (TextUtils.isEmpty(recipientName)) {
            // Each value is HTML-encoded before it goes into an HTML format string. A name typed
            // as "<b>" then shows as typed instead of becoming markup.
            to = getString(LevelUpStringIds.levelup_gift_card_order_confirmation_to_email_html_format,
                    TextUtils.htmlEncode(order.getRecipientEmail()));
        } else {
            to = getString(
                    LevelUpStringIds.levelup_gift_card_order_confirmation_to_name_and_email_html_format,
                    TextUtils.htmlEncode(recipientName),
                    TextUtils.htmlEncode(order.getRecipientEmail()));
        }
        ((TextView) ViewUtils.findView(view, android.R.id.text1)).setText(HtmlUtils.fromHtml(to));

        ((TextView) ViewUtils.findView(view, android.R.id.text2)).setText(HtmlUtils.fromHtml(
                getString(LevelUpStringIds.levelup_gift_card_order_confirmation_at_html_format,
                        TextUtils.htmlEncode(order.getValueAmount()
                                .getFormattedAmountWithCurrencySymbol(context)),
                        TextUtils.htmlEncode(merchantName))));

        final TextView messageView = ViewUtils.findView(view, android.R.id.message);
        final String message = order.getRecipientMessage();
        // A null or empty message shows the "none" text in place of an empty quote.
        if (TextUtils.isEmpty(message)) {
            messageView.setText(LevelUpStringIds.levelup_gift_card_order_confirmation_message_none);
        } else {
            messageView.setText(HtmlUtils.fromHtml(getString(
                    LevelUpStringIds.levelup_gift_card_order_confirmation_message_html_format,
                    TextUtils.htmlEncode(message))));
        }

        // The confirm button sends the order. The click can repeat after a refusal, since the
        // API's message leaves the form as it is.
        ViewUtils.findView(view, android.R.id.button1).setOnClickListener(
                new GiftCardOrderConfirmClickListener(this));
    }

    /**
     * Handles the answer to a gift card order: the order the API accepted goes to the
     * confirmation fragment's {@link #onOrderPlaced(GiftCardValueOrder)}; a refusal shows the
     * API's message, and the user may confirm again. A progress dialog shows while it is sent.
     */
    public static final class GiftCardOrderRequestCallback
            extends AbstractSubmitRequestCallback<GiftCardValueOrder> {

        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<GiftCardOrderRequestCallback> CREATOR =
                createCreator(GiftCardOrderRequestCallback.class);

        /**
         * The tag of the worker fragment that sends the order.
         */
        @NonNull
        private final String workerTag;

        /**
         * @param request the order request (sent by the worker fragment).
         * @param tag the tag of the worker fragment that sends it.
         */
        public GiftCardOrderRequestCallback(@NonNull final AbstractRequest request,
                @NonNull final String tag) {
            super();
            workerTag = tag;
        }

        /**
         * @param in the parcel to read.
         */
        public GiftCardOrderRequestCallback(@NonNull final Parcel in) {
            super(in);
            // Reads in the same order that writeToParcel writes: the superclass's fields first,
            // then the tag.
            workerTag = in.readString();
        }

        @Override
        public void writeToParcel(@NonNull final Parcel dest, final int flags) {
            // The superclass's fields are written first, to match the Parcel constructor.
            super.writeToParcel(dest, flags);
            dest.writeString(workerTag);
        }

        @NonNull
        @Override
        public String getWorkerTag() {
            // Identifies the worker fragment that sends the order.
            return workerTag;
        }

        @Override
        public void onRequestStarted(@NonNull final FragmentActivity activity) {
            // Shown under the class name, because that is the tag ProgressDialogFragment.dismiss
            // looks up.
            ProgressDialogFragment.newInstance(null).show(activity.getSupportFragmentManager(),
                    ProgressDialogFragment.class.getName());
        }

        @Override
        public void onPreDeliver(@NonNull final FragmentActivity activity) {
            // Closes the progress dialog before the result is handled, so success and refusal both
            // leave it closed.
            ProgressDialogFragment.dismiss(activity.getSupportFragmentManager());
        }

        @Nullable
        @Override
        protected GiftCardValueOrder parseResponse(@NonNull final Context context,
                @NonNull final LevelUpResponse response) {
            return new GiftCardOrderJsonFactory().from(response.body);
        }

        @Override
        protected void onSubmitSuccess(@NonNull final FragmentActivity activity,
                @Nullable final GiftCardValueOrder modelObject) {
            // Only the first added confirmation fragment is told. With none added, the accepted
            // order is not handed on.
            for (final Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AbstractGiftCardOrderConfirmationFragment
                        && fragment.isAdded()) {
                    final AbstractGiftCardOrderConfirmationFragment confirmation =
                            (AbstractGiftCardOrderConfirmationFragment) fragment;
                    // A response that parses to null falls back to the order as it was sent.
                    confirmation.onOrderPlaced(null != modelObject ? modelObject
                            : confirmation.giftCardValueOrder);
                    break;
                }
            }
        }
    }
}
