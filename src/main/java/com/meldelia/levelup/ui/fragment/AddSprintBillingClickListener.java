package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Click listener that submits billing when a carrier account callback is set.
 */
final class AddSprintBillingClickListener implements View.OnClickListener {

    /**
     * The fragment to use.
     */
    private final AbstractAddSprintBillingFragment mFragment;

    /**
     * @param fragment The fragment to use
     */
    AddSprintBillingClickListener(@NonNull final AbstractAddSprintBillingFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Submitting is ignored until a carrier account callback has been set.
        if (mFragment.carrierAccountCallback != null) {
            AbstractAddSprintBillingFragment.submitBilling(mFragment);
        }
    }
}
