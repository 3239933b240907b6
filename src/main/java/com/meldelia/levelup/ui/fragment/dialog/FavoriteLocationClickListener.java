package com.meldelia.levelup.ui.fragment.dialog;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.util.LocationNames;

/**
 * Listener of the choices of an {@link AbstractFavoriteLocationPickerDialogFragment}: the
 * location chosen becomes the favorite, and the dialog closes.
 */
/* package */final class FavoriteLocationClickListener implements DialogInterface.OnClickListener {

    /**
     * The dialog fragment offering the locations.
     */
    @NonNull
    private final AbstractFavoriteLocationPickerDialogFragment mFragment;

    /**
     * @param fragment the dialog fragment offering the locations.
     */
    /* package */FavoriteLocationClickListener(
            @NonNull final AbstractFavoriteLocationPickerDialogFragment fragment) {
        mFragment = fragment;
    }

    /**
     * @param which the position of the choice among those offered, which leave out the locations
     *            without a name to show.
     */
    @Override
    public void onClick(@NonNull final DialogInterface dialog, final int which) {
        Location chosen = null;
        // Starts at -1 so that the first location with a name is counted as position 0. This
        // matches the offered list, which leaves out locations without a name.
        int offered = -1;

        for (final Location location : mFragment.mLocations) {
            if (!TextUtils.isEmpty(LocationNames.getDisplayName(location, mFragment.getActivity()))) {
                offered++;

                if (offered == which) {
                    chosen = location;
                    break;
                }
            }
        }

        // If which matches no named location, nothing is picked, but the dialog still closes
        // below.
        if (null != chosen) {
            mFragment.onFavoriteLocationPicked(chosen);
        }

        dialog.dismiss();
    }
}
