package com.meldelia.levelup.ui.fragment;

import com.meldelia.levelup.ui.fragment.dialog.AbstractWifiSettingsDialogFragment;

/**
 * Asks the user to turn Wi-Fi off for carrier billing; public so that the framework can recreate
 * it. Leaving it, to the Wi-Fi settings or not, tells the
 * {@link AbstractSprintBillingWifiCheckFragment}.
 */
public final class SprintWifiSettingsDialogFragment extends AbstractWifiSettingsDialogFragment {

    @Override
    public void onWifiSettingsClicked() {
        // Uses the tag the activity showed the check fragment under.
        final AbstractSprintBillingWifiCheckFragment check =
                (AbstractSprintBillingWifiCheckFragment) getFragmentManager().findFragmentByTag(
                        AbstractSprintBillingWifiCheckFragment.class.getName());

        // If the check fragment is gone, nothing is told.
        if (null != check) {
            check.onWifiSettingsDismissed();
        }
    }
}
