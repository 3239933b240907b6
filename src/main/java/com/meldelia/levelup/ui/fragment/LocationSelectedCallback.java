/*
 * Item selection callback for the all-locations adapter that opens the full location details
 * screen for the chosen item. It casts the selected object to ProximateLocation, ignores null, and
 * places the item's location on an intent for the full-details activity.
 */
package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Intent;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.adapter.ItemSelectedCallback;
import com.meldelia.levelup.ui.model.ProximateLocation;

final class LocationSelectedCallback implements ItemSelectedCallback {
    final LevelUpAllLocationsListFragment fragment;

    private LocationSelectedCallback(LevelUpAllLocationsListFragment levelUpAllLocationsListFragment) {
        this.fragment = levelUpAllLocationsListFragment;
    }

    LocationSelectedCallback(LevelUpAllLocationsListFragment levelUpAllLocationsListFragment, byte ignored) {
        this(levelUpAllLocationsListFragment);
    }

    @Override // com.meldelia.levelup.ui.adapter.ItemSelectedCallback
    public final void onItemSelected(Object item) {
        ProximateLocation proximateLocation = (ProximateLocation) item;
        if (proximateLocation != null) {
            Activity activity = this.fragment.getActivity();
            Intent createIntent = ActivityIntents.createIntent(activity, LevelUpStringIds.levelup_activity_location_full_details);
            LocationFullDetailsActivity.putLocation(createIntent, proximateLocation.location);
            // Unlike the list click listener, this starts the activity through the host activity
            // rather than the fragment, so the fragment must be attached when a selection arrives.
            activity.startActivity(createIntent);
        }
    }
}
