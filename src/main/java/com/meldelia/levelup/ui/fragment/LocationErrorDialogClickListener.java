/*
 * Dialog button listener that sends the user to the system location source settings screen. It
 * ignores which button was pressed, so every button it is attached to opens the same settings
 * action.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationErrorDialogClickListener implements DialogInterface.OnClickListener {
    final LevelUpAllLocationsListFragment$LocationErrorDialogFragment fragment;

    LocationErrorDialogClickListener(LevelUpAllLocationsListFragment$LocationErrorDialogFragment dialogFragment) {
        this.fragment = dialogFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.fragment.startActivity(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"));
    }
}
