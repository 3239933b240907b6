package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceActivity;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Click listener for payment method preference type.
 */
final class PaymentPreferenceClickListener2 implements View.OnClickListener {

    /**
     * Instance of {@link PaymentMethodDetailFragment} to which this clickListener is attached.
     */
    final PaymentMethodDetailFragment mFragment;

    /**
     * Constructor.
     *
     * @param fragment Instance of {@link PaymentMethodDetailFragment}.
     */
    PaymentPreferenceClickListener2(final PaymentMethodDetailFragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Opens the payment preference screen, carrying the preference type of the loaded payment
     * method when there is one.
     */
    @Override
    public void onClick(final View v) {
        // The intent is created before the extra is put, because putPaymentPreferenceType writes
        // into this same intent.
        final Intent intent = ActivityIntents.newIntent(
                mFragment.getActivity(), LevelUpStringIds.levelup_activity_select_payment_preference);

        // Pass the current preference type along, if the payment method has been loaded.
        SelectPaymentPreferenceActivity.putPaymentPreferenceType(intent,
                mFragment.mPaymentMethod != null
                        ? mFragment.mPaymentMethod.getPaymentPreferenceType() : null);
        // When the payment method has not loaded yet, a null preference type is passed and the
        // receiving screen gets no current value.
        mFragment.startActivity(intent);
    }
}
