package com.meldelia.levelup.ui.fragment.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

/**
 * The Wi-Fi settings button of an {@link AbstractWifiSettingsDialogFragment}: opens the system's
 * Wi-Fi settings, then tells the fragment through
 * {@link AbstractWifiSettingsDialogFragment#onWifiSettingsClicked()}.
 */
/* package */final class WifiSettingsListener implements DialogInterface.OnClickListener {

    /**
     * The dialog's fragment.
     */
    @NonNull
    private final AbstractWifiSettingsDialogFragment fragment;

    /**
     * @param fragment the dialog's fragment.
     */
    /* package */WifiSettingsListener(@NonNull final AbstractWifiSettingsDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final FragmentActivity activity = fragment.getActivity();

        // A fragment that is no longer attached has no activity. Then no screen opens, but the
        // fragment is still told below.
        if (null != activity) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } catch (final ActivityNotFoundException e) {
                // A device without a Wi-Fi settings screen: the fragment is still told below.
            }
        }

        // Reached whether or not the settings screen opened.
        fragment.onWifiSettingsClicked();
    }
}
