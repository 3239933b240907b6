/*
 * Handles the two payment option buttons and the submit button of the payment preference screen.
 * Each option button stores its option on the fragment, and the submit button sends a
 * PaymentPreference built from the stored option.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.View;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;

/**
 * Click listener for the option buttons and the submit button.
 */
final class PaymentPreferenceClickListener implements android.view.View.OnClickListener {
    /**
     * Instance of the containing fragment.
     */
    final AbstractSelectPaymentPreferenceFragment fragment;

    /**
     * @param outer the containing fragment
     */
    PaymentPreferenceClickListener(
            final AbstractSelectPaymentPreferenceFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onClick(
            @SuppressWarnings({ "checkstyle:hiddenfield" }) final View view) {
        // Until the options summary has loaded, every click is ignored.
        if (null == fragment.paymentOptionsSummary) {
            return;
        }

        final int viewId = view.getId();

        if (android.R.id.button1 == viewId) {
            // The first button maps to option index 0 and the second to index 1, so the summary
            // must hold at least two options.
            fragment.selectedType = fragment.paymentOptionsSummary.getOptions().get(0);

            fragment.updateLabels();
        } else if (android.R.id.button2 == viewId) {
            fragment.selectedType = fragment.paymentOptionsSummary.getOptions().get(1);

            fragment.updateLabels();
        } else if (android.R.id.button3 == viewId) {
            // Only PRELOAD gives true; any other selection, including none, submits false.
            final boolean preferenceUseSaved =
                    PaymentPreferenceType.PRELOAD == fragment.selectedType;
            AbstractSelectPaymentPreferenceFragment.onPreferenceSubmitted(
                    fragment, new PaymentPreference(preferenceUseSaved, null));
        }
    }
}
