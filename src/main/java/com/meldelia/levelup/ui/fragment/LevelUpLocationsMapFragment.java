package com.meldelia.levelup.ui.fragment;

import static com.meldelia.levelup.core.util.DatabaseHelperUtils.nonNull;

import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.util.DistanceUnit;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpAnimations;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StringResources;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.DistanceFormatter;

import java.util.List;

/**
 * Fragment that shows a map of nearby locations that the user can view.
 */
public final class LevelUpLocationsMapFragment extends AbstractLocationsMapFragment {
    /**
     * Current text in the overlay that shows the number of places.
     */
    private CharSequence mOverlayText;

    @Override
    public final int getLocationCategory() {
        // A fixed category. This fragment never varies it.
        return 100;
    }

    @Override
    protected final MarkerOptions createMarkerOptions(ProximateLocation location) {

        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(location.location.getLatitude(), location.location.getLongitude()));
        options.title(location.location.getMerchantName());
        options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker());
        // Uses the same distance text as onMarkerBound, so new and rebound markers match.
        options.snippet(getDistanceText(location));

        return options;
    };

    /**
     * Existing markers get fresh distance text through onMarkerBound instead.
     */
    @Override
    protected final void refreshMarkers() {
        // This fragment doesn't require refreshing of existing markers

    }

    @Override
    protected final void onLocationSelected(ProximateLocation location) {

        final Intent intent =
                ActivityIntents.createIntent(getActivity(),
                        LevelUpStringIds.levelup_activity_location_full_details);

        LocationFullDetailsActivity.putLocation(intent, location.location);

        getActivity().startActivity(intent);
    }

    @Override
    protected final void onLocationsLoaded(List<ProximateLocation> locations) {

        super.onLocationsLoaded(locations);

        // Zero gets the "none nearby" text. Otherwise the count is formatted with the matching
        // quantity word, for example 1 takes the singular form and 3 the plural.
        final int locationCount = locations.size();
        if (0 == locationCount) {
            setOverlayText((CharSequence) nonNull(getText(LevelUpStringIds.levelup_locations_list_none_nearby)));
        } else {
            setOverlayText(
                    (CharSequence) nonNull(
                            getString(
                                    LevelUpStringIds.levelup_locations_map_showing_places_count_format,
                                    locationCount,
                                    getResources().getQuantityText(
                                            StringResources.levelup_place, locationCount))));
        }
    };

    @Override
    protected final void setUpMap(com.google.android.gms.maps.GoogleMap map) {

        map.setMyLocationEnabled(true);

        // The listener is given both this fragment and the map.
        final MapLocationListener listener = new MapLocationListener(this, map);
        map.setOnMyLocationChangeListener(listener);
    };

    /**
     * Sets the text for the overlay in the map that signify the number of locations nearby.
     *
     * @param text the text that should be set. Nothing happens if it equals the current text.
     */
    private void setOverlayText(CharSequence text) {

        // we do not want to rerun animations if we detect the text is the same.
        if (text.equals(mOverlayText)) {
            // Repeating the current text would replay the reveal animation on every load, so
            // identical text is skipped. mOverlayText starts null, so the first text is always
            // shown.
            return;
        }
        final TextView overlayText =
                (TextView) getView().findViewById(IdResources.levelup_locations_map_overlay);
        overlayText.setText(text);
        // Stored only after the view is updated, so the equality check tracks what is actually
        // displayed.
        mOverlayText = text;

        final Animation reveal =
                AnimationUtils.loadAnimation(getActivity(),
                        LevelUpAnimations.levelup_locations_map_overlay_reveal);

        overlayText.startAnimation(reveal);
    }

    @Override
    protected final void onMarkerBound(com.google.android.gms.maps.model.Marker marker,
            ProximateLocation location) {

        String distanceText = getDistanceText(location);
        marker.setSnippet(distanceText);
    }

    /**
     * Gets a textual description of the distance to a location.
     *
     * @param location the location whose distance is described.
     * @return the "right here" text if the location is within 50 of the distance units, otherwise
     *         the distance in miles.
     */
    private String getDistanceText(ProximateLocation location) {

        // Distances up to and including 50 show the "right here" text. For example, 50 gives
        // "right here", while 50.1 is formatted in miles.
        if (50.0F >= location.distance) {
            return (String) nonNull(getString(LevelUpStringIds.levelup_locations_map_place_right_here));
        }

        return DistanceFormatter.format(nonNull(getActivity()),
                location.distance, DistanceUnit.MILE);

    }
}
