/*
 * Handles the outcomes of the Wi-Fi check that opens AddSprintBillingActivity. On
 * onWifiUnavailable it removes the check fragment and adds the billing form to the content area.
 * If the Wi-Fi settings are dismissed, it finishes the activity instead.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.fragment.AbstractAddSprintBillingFragment;
import com.meldelia.levelup.ui.fragment.AbstractSprintBillingWifiCheckFragment;

/**
 * Concrete implementation of {@link AbstractSprintBillingWifiCheckFragment} to
 * use with {@link AddSprintBillingActivity}.
 */
public final class AddSprintBillingActivity$SprintBillingWifiCheckFragmentImpl
        extends AbstractSprintBillingWifiCheckFragment {

    @Override
    protected final void onWifiUnavailable() {

        // Looked up by the abstract class name, which is the tag AddSprintBillingActivity uses
        // when it adds this fragment.
        final AbstractSprintBillingWifiCheckFragment sprintFrag =
                (AbstractSprintBillingWifiCheckFragment) (getActivity()
                        .getSupportFragmentManager().findFragmentByTag(
                                AbstractSprintBillingWifiCheckFragment.class.getName()));

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .remove(sprintFrag)
                .commit();

        // Also pops the top back stack entry, if there is one; popBackStack runs asynchronously.
        getActivity().getSupportFragmentManager().popBackStack();

        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .add(IdResources.levelup_activity_content,
                        new AddSprintBillingActivity$AddSprintBillingFragmentImpl(),
                        AbstractAddSprintBillingFragment.class.getName()).commit();
    }

    @Override
    protected final void onWifiSettingsDismissed() {
        final Activity activity = getActivity();

        // getActivity returns null once the fragment is detached, so there may be nothing to
        // finish.
        if (activity != null) {
            activity.finish();
        }
    }

}
