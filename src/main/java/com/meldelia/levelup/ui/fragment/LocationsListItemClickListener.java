/*
 * Click listener for the nearby locations list that opens the location details screen, not the
 * full-details one, for the clicked row. It looks the row up by position in the fragment's
 * android.R.id.list view and starts nothing when that position yields a null item.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.activity.LocationDetailsActivity;
import com.meldelia.levelup.ui.model.ProximateLocation;

final class LocationsListItemClickListener implements AdapterView.OnItemClickListener {
    final LevelUpLocationsListFragment fragment;

    LocationsListItemClickListener(LevelUpLocationsListFragment levelUpLocationsListFragment) {
        this.fragment = levelUpLocationsListFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ProximateLocation proximateLocation = (ProximateLocation) ((ListView) ViewUtils.findView(this.fragment.getView(), android.R.id.list)).getItemAtPosition(position);
        if (proximateLocation != null) {
            Intent createIntent = ActivityIntents.createIntent(this.fragment.getActivity(), LevelUpStringIds.levelup_activity_location_details);
            // Only the row's location field goes on the intent; the rest of the ProximateLocation
            // is not passed along.
            LocationDetailsActivity.putLocation(createIntent, proximateLocation.location);
            this.fragment.startActivity(createIntent);
        }
    }
}
