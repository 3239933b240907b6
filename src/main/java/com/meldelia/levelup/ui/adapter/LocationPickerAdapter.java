/*
 * Binds a ProximateLocation into a location picker row: a name line, up to three address lines,
 * phone, hours and a distance. Each optional field is hidden with GONE when empty and made VISIBLE
 * otherwise. Both branches set visibility, so a row reused for a new location never keeps the
 * state left by the previous one.
 */
package com.meldelia.levelup.ui.adapter;

import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public final class LocationPickerAdapter extends ParcelableListAdapter {
    @Override
    protected final void bindView(@NonNull final View view, @Nullable final Parcelable item) {
        // A null item leaves the row untouched.
        @Nullable
        final ProximateLocation proximateLocation = (ProximateLocation) item;

        if (null != proximateLocation) {
            final Location location = proximateLocation.location;

            @NonNull
            final TextView name = (TextView) view.findViewById(IdResources.levelup_location_name);
            @NonNull
            final TextView address1 = (TextView) view.findViewById(IdResources.levelup_location_address1);
            final String title = location.getName();

            // TextUtils.isEmpty treats null and the empty string alike. Without a name, the street
            // address moves up into the name line and address1 is hidden, so the street never
            // appears twice. For example, name "" and street "12 Main St" give a single line "12
            // Main St".
            if (TextUtils.isEmpty(title)) {
                name.setText(location.getStreetAddress());
                address1.setVisibility(View.GONE);
            } else {
                name.setText(title);
                address1.setVisibility(View.VISIBLE);
                address1.setText(location.getStreetAddress());
            }

            @NonNull
            final TextView address2 = (TextView) view.findViewById(IdResources.levelup_location_address2);
            final String extendedAddress = location.getExtendedAddress();

            if (TextUtils.isEmpty(extendedAddress)) {
                address2.setVisibility(View.GONE);
            } else {
                address2.setText(extendedAddress);
                address2.setVisibility(View.VISIBLE);
            }

            @NonNull
            final TextView address3 = (TextView) view.findViewById(IdResources.levelup_location_address3);

            // The third line's text is always set, even when locality, region and postal code are
            // all empty, and its visibility is not changed here; the format resource decides its
            // layout.
            address3.setText(view.getContext().getString(
                    LevelUpStringIds.levelup_locations_details_address2_format, location.getLocality(),
                    location.getRegion(), location.getPostalCode()));

            @NonNull
            final TextView phone = (TextView) view.findViewById(IdResources.levelup_location_phone);
            // The text is set before the check, so an empty phone still replaces the old value
            // before the view is hidden.
            phone.setText(location.getPhone());

            if (TextUtils.isEmpty(location.getPhone())) {
                phone.setVisibility(View.GONE);
            } else {
                phone.setVisibility(View.VISIBLE);
            }

            @NonNull
            final TextView hours = (TextView) view.findViewById(IdResources.levelup_location_hours);
            hours.setText(location.getHours());

            if (TextUtils.isEmpty(location.getHours())) {
                hours.setVisibility(View.GONE);
            } else {
                hours.setVisibility(View.VISIBLE);
            }

            @NonNull
            final TextView distance = ViewUtils.findView(view,
                    IdResources.levelup_location_proximate_distance);

            // A negative distance hides the line, while zero or more is formatted in miles. For
            // example, 0.0 still shows a distance and -1.0 hides it.
            if (proximateLocation.distance >= 0.0F) {
                distance.setText(DistanceFormatter.format(
                        DatabaseHelperUtils.getDatabaseHelper(view.getContext()),
                        proximateLocation.distance, DistanceUnit.MILE));
                distance.setVisibility(View.VISIBLE);
            } else {
                distance.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Layout that holds the name, address, phone, hours and distance views that bindView looks up
     * by id.
     */
    @Override
    @LayoutRes
    protected final int getLayoutId() {
        return LayoutResources.levelup_order_ahead_list_item_location;
    }
}
