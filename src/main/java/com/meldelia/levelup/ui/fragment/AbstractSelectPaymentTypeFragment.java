package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.AccessTokenRequestBuilder;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Lets the user choose the kind of payment method to add: a credit or a debit card
 * ({@link #onPaymentTypeSelected()}), or billing to a Sprint phone bill
 * ({@link #onHeaderUpdateRequested()}), which is offered only on a phone on the Sprint network.
 * When the user has a payment method it can also be removed
 * ({@code DELETE v15/users/payment_method}), after which {@link #refreshPaymentTypes()} is called.
 * <p>
 * The hosting activity shows it under the tag {@code AbstractSelectPaymentTypeFragment.class
 * .getName()}, by which the removal's callback finds it.
 */
public abstract class AbstractSelectPaymentTypeFragment extends AbstractContentFragment {

    /**
     * The network operator name of a phone that can bill to its carrier.
     */
    @NonNull
    /* package */static final String SPRINT_OPERATOR_NAME = "Sprint";

    /**
     * The id of the payment method loader.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * Removes the user's payment method.
     *
     * @param fragment the fragment the user chose the removal on.
     */
    /* package */static void onRemoveSelected(@NonNull final AbstractSelectPaymentTypeFragment fragment) {
        final AbstractRequest request = new LevelUpRequest(fragment.getActivity(),
                HttpMethod.DELETE, AccessTokenRequestBuilder.API_VERSION,
                AccessTokenRequestBuilder.ENDPOINT, null, null, new AccessTokenCacheRetriever());

        // PaymentMethodRemoveCallback finds this fragment by the tag named in the class comment.
        LevelUpWorkerFragment.addIfAbsent(fragment.getFragmentManager(), request,
                new PaymentMethodRemoveCallback());
    }

    /**
     * @param context any context.
     * @return whether the phone is on the network of the carrier it can bill to.
     */
    /* package */static boolean isCarrierBillingAvailable(@NonNull final Context context) {
        final TelephonyManager telephony =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // A null telephony service, or a null operator name (equalsIgnoreCase returns false for
        // null), counts as unavailable. The comparison ignores case.
        return null != telephony
                && SPRINT_OPERATOR_NAME.equalsIgnoreCase(telephony.getNetworkOperatorName());
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        return inflater.inflate(LayoutResources.levelup_fragment_select_payment_type, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewUtils.<TextView>findView(view, R.id.levelup_payment_type_header).setText(getString(
                LevelUpStringIds.levelup_payment_type_header_format,
                getString(LevelUpStringIds.app_name)));

        final PaymentTypeClickListener listener = new PaymentTypeClickListener(this);
        final View sprint = ViewUtils.findView(view, R.id.levelup_payment_type_sprint);
        sprint.setOnClickListener(listener);
        // The carrier is checked once, when the view is created. Changing networks later does not
        // update this row until the view is recreated.
        sprint.setVisibility(
                isCarrierBillingAvailable(getActivity()) ? View.VISIBLE : View.GONE);
        ViewUtils.findView(view, R.id.levelup_payment_type_credit_card)
                .setOnClickListener(listener);
        ViewUtils.findView(view, R.id.levelup_payment_type_debit_card)
                .setOnClickListener(listener);
        ViewUtils.findView(view, R.id.levelup_payment_type_remove).setOnClickListener(listener);

        // The remove option shows once the payment method is known to exist.
        ViewUtils.findView(view, R.id.levelup_payment_type_remove_container)
                .setVisibility(View.GONE);
        // When a loader with this id already exists, initLoader reconnects to it instead of
        // starting a new one, and delivers its last result if there is one.
        getLoaderManager().initLoader(LOADER_ID, null, new PaymentMethodLoaderCallbacks(this));
    }

    /**
     * Called when the user chooses a credit or a debit card.
     */
    public abstract void onPaymentTypeSelected();

    /**
     * Called when the user chooses to bill payments to the phone's carrier.
     */
    public abstract void onHeaderUpdateRequested();

    /**
     * Called once the payment method has been removed, to show what the user may choose now.
     */
    public abstract void refreshPaymentTypes();
}
