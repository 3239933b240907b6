package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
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

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.factory.json.InterstitialJsonFactory;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.request.factory.InterstitialRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DateFormatter;
import com.meldelia.levelup.core.util.NullUtils;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.IdGenerator;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.TimeZone;

/**
 * Shows the receipt of one order, read from the orders table by its uuid: where and when it was
 * paid, the amount spent, the tip, the credit applied, the total charged, the credit earned and
 * whether it was refunded. The order's interstitial, if the server has one, is offered with a
 * button that opens it in the interstitial screen ({@code levelup_activity_interstitial}).
 */
public abstract class AbstractReceiptFragment extends AbstractContentFragment {

    /**
     * The tag the receipt fragment is added with, which {@link InterstitialRefreshCallback} finds
     * it by.
     */
    @NonNull
    public static final String FRAGMENT_TAG = AbstractReceiptFragment.class.getName();

    /**
     * Intent extra of the interstitial screen: the {@link Interstitial} to show.
     */
    @NonNull
    public static final String EXTRA_INTERSTITIAL =
            BundleKeys.extraKey(AbstractReceiptFragment.class, "interstitial");

    /**
     * Intent extra of the interstitial screen: the uuid of the order the interstitial is for.
     */
    @NonNull
    public static final String EXTRA_ORDER_UUID =
            BundleKeys.extraKey(AbstractReceiptFragment.class, "orderUuid");

    /**
     * Argument key of the order's uuid.
     */
    /* package */static final String uuidKey =
            BundleKeys.argumentKey(AbstractReceiptFragment.class, "uuid");

    /**
     * Saved state key of {@link #interstitial}.
     */
    private static final String interstitialKey =
            BundleKeys.stateKey(AbstractReceiptFragment.class, "interstitial");

    /**
     * The loader ID of the order.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * The order's interstitial not yet opened, or {@code null}.
     */
    @Nullable
    private Interstitial interstitial;

    /**
     * The order shown, once loaded.
     */
    @Nullable
    private Order order;

    /**
     * Sets the given bundle as the arguments of this fragment and puts the order's uuid in it.
     *
     * @param args the arguments.
     * @param orderUuid the uuid of the order to show.
     */
    public final void putReceiptArgs(@NonNull final Bundle args, @NonNull final String orderUuid) {
        // The uuid is put after setArguments into the same bundle, so it is in the arguments
        // either way. This must run before the fragment is added.
        super.setArguments(args);
        args.putString(uuidKey, orderUuid);
    }

    /**
     * @return the uuid of the order shown.
     */
    @NonNull
    public final String getOrderUuid() {
        // The arguments must have been set with putReceiptArgs.
        return NullUtils.nonNull(getArguments().getString(uuidKey));
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Only the interstitial is saved. The order is read again through the loader.
            interstitial = savedInstanceState.getParcelable(interstitialKey);
        }

        // Started in onCreate so the order can load before the view exists. initLoader reuses the
        // loader after recreation.
        getLoaderManager().initLoader(loaderId, null, new ReceiptLoaderCallbacks(this));
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_receipt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order may have loaded before this view existed, in which case onOrderLoaded only
        // stored it.
        if (null == order) {
            setContentShown(false);
        } else {
            showOrder(view, order);
        }

        // The interstitial may have arrived before the view, so its button is set up here too.
        showInterstitialButton(view);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The interstitial is asked for once; a recreated screen keeps the one it had.
        if (null == savedInstanceState) {
            // The application context is not tied to this activity, which a configuration change
            // may replace while the request runs.
            final Context context = getActivity().getApplicationContext();
            LevelUpWorkerFragment.addIfAbsent(getFragmentManager(),
                    new InterstitialRequestFactory(context, new AccessTokenCacheRetriever())
                            .newInterstitialRequest(getOrderUuid()),
                    new InterstitialRefreshCallback());
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null interstitial is saved as null and restored as none.
        outState.putParcelable(interstitialKey, interstitial);
    }

    /**
     * Sets the order's interstitial to offer, or {@code null} for none, and shows or hides its
     * button.
     *
     * @param result the interstitial, or {@code null}.
     */
    public final void setInterstitial(@Nullable final Interstitial result) {
        interstitial = result;

        final View view = getView();

        // Without a view the result is only kept; onViewCreated shows the button later.
        if (null != view) {
            showInterstitialButton(view);
        }
    }

    /**
     * Called by {@link ReceiptLoaderCallbacks} with the order read from the table.
     *
     * @param fragment the receipt.
     * @param order the order.
     */
    /* package */static void onOrderLoaded(@NonNull final AbstractReceiptFragment fragment,
            @NonNull final Order order) {
        // Kept so a view created later shows it, see onViewCreated.
        fragment.order = order;

        final View view = fragment.getView();

        if (null != view) {
            fragment.showOrder(view, order);
        }
    }

    /**
     * Called by {@link ReceiptInterstitialClickListener}: opens the interstitial screen.
     *
     * @param fragment the receipt.
     * @param interstitial the interstitial to open.
     */
    /* package */static void onInterstitialSelected(
            @NonNull final AbstractReceiptFragment fragment,
            @NonNull final Interstitial interstitial) {
        final Intent intent = ActivityIntents.createIntent(fragment.getActivity(),
                LevelUpStringIds.levelup_activity_interstitial);
        intent.putExtra(EXTRA_INTERSTITIAL, interstitial);
        // The uuid goes along, so the interstitial screen knows which order it is for.
        intent.putExtra(EXTRA_ORDER_UUID, fragment.getOrderUuid());
        fragment.startActivity(intent);
    }

    /**
     * Fills the receipt's views with the order and shows them.
     *
     * @param view the fragment's view.
     * @param shown the order.
     */
    private void showOrder(@NonNull final View view, @NonNull final Order shown) {
        final Context context = view.getContext();

        // An empty location name falls back to the merchant's name.
        setText(view, R.id.levelup_receipt_location,
                !TextUtils.isEmpty(shown.getLocationName()) ? shown.getLocationName()
                        : shown.getMerchantName());
        setText(view, R.id.levelup_receipt_address, shown.getLocationStreetAddress());

        String date = null;
        try {
            // The timestamp is parsed in the device's time zone and shown as a medium date with a
            // short time.
            date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(
                    DateFormatter.parse(shown.getCreatedAt(),
                            NullUtils.nonNull(TimeZone.getDefault())));
        } catch (final ParseException e) {
            // The date is left out if it can't be read.
        }
        // A date that could not be read stays null, and setText hides its row.
        setText(view, R.id.levelup_receipt_date, date);

        // Spend and total show whenever they exist, even at zero; tip and credit hide at zero.
        showAmount(context, view, R.id.levelup_receipt_spend, shown.getSpendAmount(), true);
        showAmount(context, view, R.id.levelup_receipt_tip, shown.getTipAmount(), false);
        showAmount(context, view, R.id.levelup_receipt_credit, shown.getCreditAppliedAmount(),
                false);
        showAmount(context, view, R.id.levelup_receipt_total, shown.getTotalAmount(), true);

        final MonetaryValue earned = shown.getCreditEarnedAmount();
        // Only credit above zero is shown. A missing or zero amount hides the row.
        setText(view, R.id.levelup_receipt_earned, null != earned && 0 < earned.getAmount()
                ? context.getString(LevelUpStringIds.levelup_receipt_loyalty_earned_format,
                        earned.getFormattedAmountWithCurrencySymbol(context))
                : null);
        // The refunded line shows only when the order has a refund time.
        setText(view, R.id.levelup_receipt_refunded, null != shown.getRefundedAt()
                ? context.getString(LevelUpStringIds.levelup_receipt_refunded) : null);

        setContentShown(true);
    }

    /**
     * Shows the interstitial's button while there is one to open.
     *
     * @param view the fragment's view.
     */
    private void showInterstitialButton(@NonNull final View view) {
        final TextView button = (TextView) view.findViewById(R.id.levelup_receipt_interstitial);

        if (null == interstitial) {
            button.setVisibility(View.GONE);
            // The listener is cleared, so a hidden button keeps no old interstitial.
            button.setOnClickListener(null);
        } else {
            // An empty callout text falls back to the default label.
            button.setText(!TextUtils.isEmpty(interstitial.getCalloutText())
                    ? interstitial.getCalloutText()
                    : getString(LevelUpStringIds.levelup_receipt_interstitial_button_callout));
            button.setOnClickListener(new ReceiptInterstitialClickListener(this, interstitial));
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the amount in its row, or hides the row when there is none (or, for an optional row,
     * when it is zero).
     */
    private static void showAmount(@NonNull final Context context, @NonNull final View view,
            final int id, @Nullable final MonetaryValue amount, final boolean always) {
        final TextView text = (TextView) view.findViewById(id);
        // A null amount always hides the row. Zero hides it only when always is false.
        final boolean shown = null != amount && (always || 0 != amount.getAmount());

        if (shown) {
            text.setText(amount.getFormattedAmountWithCurrencySymbol(context));
        }

        ((View) text.getParent()).setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the text of a view, hiding it when there is none.
     */
    private static void setText(@NonNull final View view, final int id,
            @Nullable final CharSequence value) {
        final TextView text = (TextView) view.findViewById(id);
        text.setText(value);
        // Null or empty text hides the view, so rows without data take no space.
        text.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks for the order's interstitial and hands it to the receipt. An order without one (404)
     * or a failed request leaves the receipt without the button, and shows no error: the
     * interstitial is optional.
     */
    public static final class InterstitialRefreshCallback
            extends AbstractErrorHandlingCallback<Interstitial> {

        /**
         * Rebuilds the callback from a parcel.
         */
        public static final Parcelable.Creator<InterstitialRefreshCallback> CREATOR =
                createCreator(InterstitialRefreshCallback.class);

        /**
         * Default constructor.
         */
        public InterstitialRefreshCallback() {
            super();
        }

        /**
         * @param in the parcel to read.
         */
        public InterstitialRefreshCallback(@NonNull final Parcel in) {
            super(in);
        }

        @Nullable
        @Override
        protected Interstitial parseResponse(@NonNull final Context context,
                @NonNull final LevelUpResponse response) {
            // The body is parsed as one interstitial.
            return new InterstitialJsonFactory().from(response.body);
        }

        @Override
        protected void onSuccess(@NonNull final FragmentActivity activity,
                @Nullable final Parcelable result) {
            // Found by tag, because the callback is parcelled and holds no fragment. instanceof
            // also covers a receipt that is no longer there.
            final Fragment fragment =
                    activity.getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

            if (fragment instanceof AbstractReceiptFragment) {
                ((AbstractReceiptFragment) fragment).setInterstitial((Interstitial) result);
            }
        }

        @Override
        public boolean shouldShowError(@NonNull final FragmentActivity activity,
                @NonNull final LevelUpResponse response, final boolean isAuthenticationError) {
            // Every failure, 404 included, stays silent, since the interstitial is optional.
            return false;
        }
    }
}
