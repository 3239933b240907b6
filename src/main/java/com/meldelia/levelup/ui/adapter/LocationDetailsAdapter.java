/*
 * Fills a location detail row from a ProximateLocation: a title, up to two street lines, a
 * locality line, phone, hours and distance in miles. Each optional field is hidden when it is
 * empty, and every branch sets visibility in both directions, so a recycled row never keeps a
 * field hidden or shown by its previous location. Item storage and row inflation come from
 * ParcelableListAdapter.
 */
package com.meldelia.levelup.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DistanceUnit;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.DistanceFormatter;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * List adapter for rendering information about a particular location.
 */
public final class LocationDetailsAdapter extends ParcelableListAdapter<ProximateLocation> {

    @Override
    protected void bindView(final View view, final ProximateLocation item) {

        if (null != item) {
            final TextView nameView = (TextView) view.findViewById(IdResources.levelup_location_name);
            final TextView address = (TextView) view.findViewById(IdResources.levelup_location_address1);

            // Prefer to display name in preference to address.
            final Location location = item.location;
            String name = location.getName();

            // With no name, the street address moves into the title and the first address line is
            // hidden, so the street address is not shown twice.
            if (TextUtils.isEmpty(name)) {
                name = location.getStreetAddress();
                nameView.setText(name);

                address.setVisibility(View.GONE);
            } else {
                nameView.setText(name);
                address.setVisibility(View.VISIBLE);
                address.setText(location.getStreetAddress());
            }

            final TextView address2 = (TextView) view.findViewById(IdResources.levelup_location_address2);
            final String extendedAddress = location.getExtendedAddress();

            // Same empty-check pattern as the name: an empty or null extended address hides the
            // second line.
            if (TextUtils.isEmpty(extendedAddress)) {
                address2.setVisibility(View.GONE);
            } else {
                address2.setText(extendedAddress);
                address2.setVisibility(View.VISIBLE);
            }

            final TextView address3 = (TextView) view.findViewById(IdResources.levelup_location_address3);
            // This line is always visible; the format string receives locality, region and postal
            // code in that order, even when some of them are empty.
            address3.setText(view.getContext().getString(
                    LevelUpStringIds.levelup_locations_details_address2_format, location.getLocality(),
                    location.getRegion(), location.getPostalCode()));

            final TextView phone = (TextView) view.findViewById(IdResources.levelup_location_phone);
            // The text is set before the check, so an empty phone both clears the old text and
            // hides the view.
            phone.setText(location.getPhone());

            if (TextUtils.isEmpty(location.getPhone())) {
                phone.setVisibility(View.GONE);
            } else {
                phone.setVisibility(View.VISIBLE);
            }

            final TextView hours = (TextView) view.findViewById(IdResources.levelup_location_hours);
            hours.setText(location.getHours());

            if (TextUtils.isEmpty(location.getHours())) {
                hours.setVisibility(View.GONE);
            } else {
                hours.setVisibility(View.VISIBLE);
            }

            final TextView distance =
                    (TextView) ViewUtils.findView(view,
                            IdResources.levelup_location_proximate_distance);

            // The distance is formatted in miles before its sign is checked, so a negative value
            // is still formatted but never shown.
            distance.setText(DistanceFormatter.formatDistance(DatabaseHelperUtils.nonNull(view.getContext()),
                    item.distance, DistanceUnit.MILE));

            // A negative distance hides the label; zero and positive distances are displayed.
            if (item.distance < 0.) {
                distance.setVisibility(View.GONE);
            } else {
                distance.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.levelup_whitelabel_list_item_location;
    }
}
