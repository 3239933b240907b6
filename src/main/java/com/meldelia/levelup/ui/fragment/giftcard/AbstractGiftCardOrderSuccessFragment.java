/*
 * Shows the result screen after a gift card order has gone through. A caller must put the order
 * and merchant name into the arguments with putGiftCardOrderArgs before the fragment is created,
 * because onCreate reads both back from getArguments() and checks them. onViewCreated then formats
 * the summary and description from that order and attaches the continue listener. Subclasses
 * decide what continuing does through onContinue, and the lifecycle overrides are final, so
 * subclasses cannot change this sequence.
 */
package com.meldelia.levelup.ui.fragment.giftcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.util.ArgumentChecks;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Abstract implementation of a {@link android.support.v4.app.Fragment} that shows the success
 * message of a gift card order and a button to continue.
 */
public abstract class AbstractGiftCardOrderSuccessFragment extends Fragment {

    /**
     * Both keys are written only by putGiftCardOrderArgs and read only by onCreate, so the two
     * places must keep using the same constants.
     */
    private static final String KEY_GIFT_CARD_VALUE_ORDER =
            BundleKeys.createKey(AbstractGiftCardOrderSuccessFragment.class, //$NON-NLS-1$
                                 "mGiftCardValueOrder"); //$NON-NLS-1$

    private static final String KEY_MERCHANT_NAME =
            BundleKeys.createKey(AbstractGiftCardOrderSuccessFragment.class,
                                 "mMerchantName"); //$NON-NLS-1$

    private GiftCardValueOrder giftCardValueOrder;
    private String merchantName;

    /**
     * Pre-populate the arguments in the specified bundle.
     *
     * @param args the bundle.
     * @param giftCardValueOrder the {@link com.meldelia.levelup.core.model.GiftCardValueOrder}.
     * @param merchantName the merchant name.
     */
    public final void putGiftCardOrderArgs(final Bundle args,
            final GiftCardValueOrder giftCardValueOrder,
            final String merchantName) {
        // The bundle becomes this fragment's arguments before the two entries are put into it;
        // onCreate later finds them under the same keys.
        super.setArguments(args);
        args.putParcelable(KEY_GIFT_CARD_VALUE_ORDER, giftCardValueOrder);
        args.putString(KEY_MERCHANT_NAME, merchantName);
    }

    /**
     * Called when the user continues from this screen.
     */
    public abstract void onContinue();

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The values are read from the arguments rather than from savedInstanceState. The
        // framework keeps a fragment's arguments when the fragment is recreated, so no extra state
        // saving is needed here.
        giftCardValueOrder = getArguments().getParcelable(KEY_GIFT_CARD_VALUE_ORDER);
        merchantName = getArguments().getString(KEY_MERCHANT_NAME);

        // Both fields are checked here because onViewCreated and getRecipientDisplayName use the
        // order without any further null tests.
        ArgumentChecks.checkNotNull(giftCardValueOrder, "ARG_PARCELABLE_GIFT_CARD_VALUE_ORDER"); //$NON-NLS-1$
        ArgumentChecks.checkNotNull(merchantName, "ARG_STRING_MERCHANT_NAME"); //$NON-NLS-1$
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself.
        return inflater.inflate(LayoutResources.levelup_fragment_gift_card_order_success,
                container, false);
    }

    @Override
    public final void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView mSummaryView =
                ViewUtils.findView(view, android.R.id.summary);
        // The amount is formatted with its currency symbol for the current activity. It becomes
        // the first argument of the header format, followed by the merchant name and the recipient
        // display name.
        final String formattedAmount =
                giftCardValueOrder.getValueAmount().getFormattedAmountWithCurrencySymbol(getActivity());

        mSummaryView.setText(getString(LevelUpStringIds.levelup_gift_card_order_success_header_format,
                    formattedAmount, merchantName, getRecipientDisplayName()));

        final TextView mSubjectView =
                ViewUtils.findView(view, android.R.id.text1);
        // The description format takes the recipient display name again, with the app name as its
        // second argument.
        mSubjectView.setText(getString(LevelUpStringIds.levelup_gift_card_order_success_description_format,
                    getRecipientDisplayName(), getString(LevelUpStringIds.app_name)));

        // The text2 view acts as the continue control, and its listener keeps a reference to this
        // fragment.
        ViewUtils.findView(view, android.R.id.text2).setOnClickListener(
                new ContinueClickListener(this));
    }

    /**
     * @return the recipient name if available, or their email address.
     */
    private String getRecipientDisplayName() {
        // Only null triggers the fallback. A recipient name of "" is returned unchanged, while a
        // null name returns the recipient email instead.
        final String recipientName = giftCardValueOrder.getRecipientName();
        if (recipientName == null) {
            return giftCardValueOrder.getRecipientEmail();
        }

        return recipientName;
    }
}
