package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Carrier billing confirms the account over the carrier's network, so it needs Wi-Fi off: on
 * resume, with Wi-Fi off {@link #onWifiUnavailable()} goes on to the billing; with it on, a dialog
 * asks the user to turn it off ({@link SprintWifiSettingsDialogFragment}), whose dismissal calls
 * {@link #onWifiSettingsDismissed()}.
 * <p>
 * The hosting activity shows it under the tag {@code AbstractSprintBillingWifiCheckFragment.class
 * .getName()}, by which the dialog finds it.
 */
public abstract class AbstractSprintBillingWifiCheckFragment extends Fragment {

    /**
     * @param context any context.
     * @return whether Wi-Fi is on.
     */
    /* package */static boolean isWifiEnabled(@NonNull final Context context) {
        // Taken from the application context because a Wi-Fi manager got from an activity context
        // can keep that activity alive on older Android versions.
        final WifiManager wifi = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);

        // A device with no Wi-Fi manager counts as having Wi-Fi off, so the billing goes on.
        return null != wifi && wifi.isWifiEnabled();
    }

    @Override
    public void onResume() {
        super.onResume();

        final FragmentManager fm = getFragmentManager();

        // Checked on every resume, so coming back from the Wi-Fi settings screen with Wi-Fi off
        // goes straight on to the billing.
        if (!isWifiEnabled(getActivity())) {
            onWifiUnavailable();
        } else if (null == fm.findFragmentByTag(SprintWifiSettingsDialogFragment.class.getName())) {
            final SprintWifiSettingsDialogFragment dialog = new SprintWifiSettingsDialogFragment();
            dialog.putTitleAndMessage(new Bundle(),
                    getString(LevelUpStringIds.levelup_payment_type_sprint_wifi_dialog_title),
                    getString(LevelUpStringIds.levelup_payment_type_sprint_wifi_dialog_message));
            // This tag is the one looked up above, so the two must stay the same.
            dialog.show(fm, SprintWifiSettingsDialogFragment.class.getName());
        }
    }

    /**
     * Called when Wi-Fi is off, so the billing can go on.
     */
    protected abstract void onWifiUnavailable();

    /**
     * Called when the user left the dialog asking to turn Wi-Fi off.
     */
    protected abstract void onWifiSettingsDismissed();
}
