/*
 * Handles clicks on the two map buttons of a location details screen by opening a geo URI for the
 * location with an ACTION_VIEW intent. The first button labels the point with the street address,
 * or with the merchant name when there is no address. The second button passes only the
 * coordinates, and clicks on any other view id are ignored.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.util.MapIntentUtils;

/**
 * Listener for when a button is pressed.
 */
final class LocationDetailsClickListener implements android.view.View.OnClickListener {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLocationDetailsFragment fragment;

    /**
     * The location to display.
     */
    final Location location;

    /**
     * @param outer the containing fragment
     * @param loc the location to display
     */
    LocationDetailsClickListener(
            final AbstractLocationDetailsFragment outer,
            final Location loc) {
        fragment = outer;
        location = loc;
    }

    @Override
    public final void onClick(@SuppressWarnings({ "checkstyle:hiddenfield" }) final View view) {
        // Dispatch is by view id, so one instance can be set on both buttons.
        switch (view.getId()) {
            case android.R.id.button1:
                final String geoName;

                final String streetAdress = location.getStreetAddress();

                // Only null falls back to the merchant name, so an empty street address is still
                // used as the label.
                if (null == streetAdress) {
                    geoName = location.getMerchantName();
                } else {
                    geoName = streetAdress;
                }

                fragment.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                MapIntentUtils.getGeoUri(
                                        location.getLatitude(), location.getLongitude(), geoName)));
                break;
            case android.R.id.button2:
                fragment.startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                MapIntentUtils.getGeoUri(
                                        location.getLatitude(), location.getLongitude())));
                break;
            default:
                // Ignore.
        }
    }
}
