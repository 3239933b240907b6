/*
 * Lets the user pick a payment type inside the host activity, then opens a separate add-payment
 * screen for the details. Both the payment-type choice and the header-update request start their
 * screen for a result under the same ADD_PAYMENT_METHOD request code. When either screen returns
 * RESULT_OK, the host activity finishes. refreshPaymentTypes also just finishes the host and
 * reloads nothing.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentTypeFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;

public final class SelectPaymentTypeActivity$SelectPaymentTypeFragmentImpl extends
        AbstractSelectPaymentTypeFragment {

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both launched screens share one request code, so an OK result from either ends the
        // selection flow, while a cancel leaves the list showing.
        if (ActivityResultCodes.ADD_PAYMENT_METHOD.matches(requestCode)
                && Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    @Override
    public void onPaymentTypeSelected() {
        final Intent intent =
                ActivityIntents.forAction(getActivity(), LevelUpStringIds.levelup_activity_add_card);
        startActivityForResult(intent, ActivityResultCodes.ADD_PAYMENT_METHOD.requestCode);
    }

    @Override
    public void onHeaderUpdateRequested() {
        final Intent intent =
                ActivityIntents.forAction(getActivity(),
                        LevelUpStringIds.levelup_activity_add_sprint_billing);
        startActivityForResult(intent, ActivityResultCodes.ADD_PAYMENT_METHOD.requestCode);
    }

    @Override
    public void refreshPaymentTypes() {
        // Closing the host is the only response here, so the list is rebuilt only if the screen is
        // opened again.
        getActivity().finish();
    }
}
