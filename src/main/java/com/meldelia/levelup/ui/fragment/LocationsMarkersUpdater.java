package com.meldelia.levelup.ui.fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.Marker;
import com.meldelia.levelup.ui.model.ProximateLocation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Callback for marker bindings.
 */
final class LocationsMarkersUpdater implements OnMapReadyCallback {
    /**
     * Instance of the fragment provided with the callback.
     */
    final AbstractLocationsMapFragment fragment;

    /**
     * The locations to be bound to markers.
     */
    final List locations;

    /**
     * Constructs a new location marker updater for the given fragment and list
     * of locations.
     *
     * @param outer Instance of the fragment provided with the callback.
     * @param input The locations to be bound to markers.
     */
    LocationsMarkersUpdater(
            final AbstractLocationsMapFragment outer,
            final List input) {
        fragment = outer;
        locations = input;
    }

    /**
     * Brings the markers in line with the new list. Existing markers are reused by remote ID, new
     * ones are added, and markers whose IDs are absent are removed.
     */
    @Override
    @SuppressWarnings("checkstyle:localfinalvariablename")
    public final void onMapReady(
            @SuppressWarnings({ "checkstyle:hiddenfield" }) final GoogleMap gMap) {
        final HashSet<Long> locationRemoteIds = new HashSet<Long>();

        // On the first pass both maps are empty, so the lookups and the removal sweep are skipped.
        final boolean first = fragment.markers.isEmpty() && fragment.markerLocations.isEmpty();

        for (final ProximateLocation proximateLocation : ((List<ProximateLocation>) locations)) {
            final long remoteId = proximateLocation.location.getId();

            boolean insert = true;

            if (!first) {
                final Marker existingMarker = fragment.markers.get(remoteId);

                // An existing marker is rebound to the new location object rather than recreated.
                if (existingMarker != null) {
                    insert = false;
                    fragment.onMarkerBound(existingMarker, proximateLocation);
                }
            }

            if (insert) {
                // Add the actual marker.
                Marker marker =
                        gMap.addMarker(fragment.createMarkerOptions(proximateLocation));

                // Update our mapping
                fragment.markerLocations.put(marker, proximateLocation);
                fragment.markers.put(remoteId, marker);
            }

            locationRemoteIds.add(remoteId);
        }

        if (!first) {
            // IDs are collected and removed after the loop, because removing entries while
            // iterating over entrySet would throw ConcurrentModificationException.
            final HashSet<Long> pendingRemovalIds = new HashSet<Long>();

            // Drop the markers of locations that are no longer present.
            for (final Map.Entry<Long, Marker> entry
                    : fragment.markers.entrySet()) {
                if (!locationRemoteIds.contains(entry.getKey())) {
                    final Marker removedMarker = entry.getValue();
                    // Takes the marker off the map before its mapping entries are dropped.
                    removedMarker.remove();
                    fragment.markerLocations.remove(removedMarker);
                    pendingRemovalIds.add(entry.getKey());
                }
            }

            // Then, remove them from the mapping
            for (final long removedKey : pendingRemovalIds) {
                fragment.markers.remove(removedKey);
            }

        }

        // Called only after both maps match the new list.
        fragment.onLocationsLoaded(locations);
    }
}
