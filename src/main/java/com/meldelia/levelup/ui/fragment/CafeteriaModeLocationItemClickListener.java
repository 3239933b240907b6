/*
 * When a row in the cafeteria-mode locations list is tapped, looks up that row's ProximateLocation
 * and opens the location full details activity for the location it wraps. The listener holds only
 * the fragment and reads the list view and activity from it at click time, so the fragment must
 * still have a view when a click arrives.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.LocationFullDetailsActivity;
import com.meldelia.levelup.ui.model.ProximateLocation;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Click listener for {@link CafeteriaModeLocationsListFragment}'s list view.
 */
final class CafeteriaModeLocationItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * {@link CafeteriaModeLocationsListFragment} holding this
     * {@link CafeteriaModeLocationItemClickListener}.
     */
    private final CafeteriaModeLocationsListFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    CafeteriaModeLocationItemClickListener(
            @NonNull final CafeteriaModeLocationsListFragment fragment) {
        mFragment = fragment;
    }

    /**
     * The list view is looked up again from the fragment's root view by android.R.id.list instead
     * of using parent, and the row's item is read by position from that list.
     */
    @Override
    public void onItemClick(
            final @NonNull AdapterView<?> parent,
    /* unused */@NonNull final View view,
            final int position,
    /* unused */final long id) {

        // find the current location object.
        final ListView listView = ViewUtils.findView(mFragment.getView(),
                android.R.id.list);
        final ProximateLocation proximateLocation =
                (ProximateLocation) listView.getItemAtPosition(position);

        // A null item opens nothing, so the tap is silently ignored.
        if (proximateLocation != null) {
            // start the full details view for the location.
            final Intent startIntent = ActivityIntents.createIntent(
                    mFragment.getActivity(),
                    LevelUpStringIds.levelup_activity_location_full_details);
            // Only the wrapped location is put on the intent, not the proximity wrapper around it.
            LocationFullDetailsActivity.putLocation(
                    startIntent, proximateLocation.location);
            mFragment.startActivity(startIntent);
        }
    }
}
