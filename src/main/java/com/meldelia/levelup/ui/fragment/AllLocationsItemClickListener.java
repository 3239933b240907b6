/*
 * Opens the full location details screen when a row in the all-locations list is clicked. The
 * position is looked up in the fragment's own android.R.id.list view, not in the adapter view
 * passed in, and the row's location is placed on an intent for the full-details activity.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.model.ProximateLocation;

final class AllLocationsItemClickListener implements AdapterView.OnItemClickListener {
    final LevelUpAllLocationsListFragment fragment;

    AllLocationsItemClickListener(LevelUpAllLocationsListFragment levelUpAllLocationsListFragment) {
        this.fragment = levelUpAllLocationsListFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The cast assumes every list item is a ProximateLocation; any other item type throws
        // ClassCastException here.
        ProximateLocation proximateLocation = (ProximateLocation) ((ListView) ViewUtils.findView(this.fragment.getView(), android.R.id.list)).getItemAtPosition(position);
        // A null item at the clicked position starts no activity.
        if (proximateLocation != null) {
            Intent createIntent = ActivityIntents.createIntent(this.fragment.getActivity(), LevelUpStringIds.levelup_activity_location_full_details);
            LocationFullDetailsActivity.putLocation(createIntent, proximateLocation.location);
            this.fragment.startActivity(createIntent);
        }
    }
}
