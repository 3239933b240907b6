/*
 * Loads one stored location by the id in the fragment's arguments and fills the details screen
 * with it. onCreateLoader builds a LocationLoader that queries the database with an "id = ?"
 * selection. onLoadFinished writes the name, address lines, phone and hours into the fragment's
 * views and hands the coordinates to the child map fragment. It also wires both map buttons to one
 * LocationDetailsClickListener, and a null result leaves the views untouched.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.loader.LocationLoader;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.Locale;

/**
 * Loader callbacks implementation.
 */
final class LocationDetailsLoaderCallbacks implements LoaderManager.LoaderCallbacks<Location> {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLocationDetailsFragment fragment;

    /**
     * @param outer the containing fragment
     */
    LocationDetailsLoaderCallbacks(
            final AbstractLocationDetailsFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onLoadFinished(
            final Loader<Location> loader, final Location location) {
        Object[] args = { loader.getId(), location };

        // A null location returns before any view is looked up, so the screen keeps whatever it
        // showed before.
        if (null == location) {
            return;
        }

        final AbstractLocationDetailsFragment outer = fragment;

        final View mView = outer.getView();
        final Context context = outer.getActivity();

        final TextView name = ViewUtils.findView(mView, R.id.levelup_location_name);
        final TextView address1 =
                ViewUtils.findView(mView, R.id.levelup_location_address1);

        final String locationName = location.getName();
        // When the name is empty, the street address moves up into the name line and the first
        // address line is hidden, so the address is not shown twice.
        if (TextUtils.isEmpty(locationName)) {
            name.setText(location.getStreetAddress());
            address1.setVisibility(View.GONE);
        } else {
            name.setText(locationName);
            address1.setVisibility(View.VISIBLE);
            address1.setText(location.getStreetAddress());
        }

        final TextView address2 =
                ViewUtils.findView(mView, R.id.levelup_location_address2);
        final String extendedAddress = location.getExtendedAddress();
        if (TextUtils.isEmpty(extendedAddress)) {
            address2.setVisibility(View.GONE);
        } else {
            address2.setText(extendedAddress);
            address2.setVisibility(View.VISIBLE);
        }

        final TextView address3 =
                ViewUtils.findView(mView, R.id.levelup_location_address3);
        // The third line comes from a format string resource that takes locality, region and
        // postal code as its three arguments, in that order.
        address3.setText(context.getString(
                R.string.levelup_locations_details_address2_format, location.getLocality(),
                location.getRegion(), location.getPostalCode()));

        final TextView phone = ViewUtils.findView(mView, R.id.levelup_location_phone);
        phone.setText(location.getPhone());

        final TextView hours = ViewUtils.findView(mView, R.id.levelup_location_hours);
        final String hoursText = location.getHours();
        hours.setText(hoursText);
        // The hours text is set even when empty, but the view is shown only when there is text.
        hours.setVisibility(TextUtils.isEmpty(hoursText) ? View.GONE : View.VISIBLE);

        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        SupportMapFragment mapFragment = (SupportMapFragment) outer.getChildFragmentManager().findFragmentByTag(
                SupportMapFragment.class.getName());

        // The map fragment is found by using its class name as the tag; if no such fragment is
        // attached, this load adds no marker and moves no camera.
        if (mapFragment != null) {
            mapFragment.getMapAsync(new LocationMapReadyCallback(outer, latLng));
        }

        final LocationDetailsClickListener listener =
                new LocationDetailsClickListener(outer, location);
        // One listener serves both buttons and tells them apart by view id.
        ViewUtils.findView(mView, android.R.id.button1).setOnClickListener(listener);
        ViewUtils.findView(mView, android.R.id.button2).setOnClickListener(listener);

        outer.setLoading(true);
    }

    @Override
    public final Loader<Location> onCreateLoader(
            @SuppressWarnings({ "unused", "checkstyle:hiddenfield" }) final int id,
            @SuppressWarnings({ "unused", "checkstyle:hiddenfield" })
            final Bundle args) {
        // The id is read from the fragment's arguments, not from the args parameter, so the
        // fragment must have arguments; a missing key reads as 0.
        final long locationId = fragment.getArguments().getLong(AbstractLocationDetailsFragment.locationIdKey);
        final String locationIdString = Long.toString(locationId);

        // Locale.US keeps the selection text fixed at "id = ?" whatever the device locale, and the
        // id itself is passed as a bind argument.
        return new LocationLoader(
                DatabaseHelperUtils.getDatabase(fragment.getActivity()),
                String.format(Locale.US, "%s = ?", "id"),
                new String[] { locationIdString });
    }

    @Override
    public final void onLoaderReset(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Loader<Location> loader) {
        // Do nothing.
    }
}
