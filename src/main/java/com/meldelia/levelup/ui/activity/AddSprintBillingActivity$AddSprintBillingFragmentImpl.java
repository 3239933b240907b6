/*
 * Ends the Sprint billing flow: when billing completes, the host activity finishes with RESULT_OK
 * so its caller sees success.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;

import com.meldelia.levelup.ui.fragment.AbstractAddSprintBillingFragment;

/**
 * Sprint billing add fragment implementation.
 */
public final class AddSprintBillingActivity$AddSprintBillingFragmentImpl extends AbstractAddSprintBillingFragment {

    @Override
    public final void onBillingComplete() {
        final Activity activity = getActivity();

        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
