package com.meldelia.levelup.ui.activity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.ui.callback.LevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;

/**
 * Paging callback for the location list; clears the in-flight flag and hands the result to the
 * list fragment when a page finishes.
 */
final class LocationsListActivity$LocationListNextPagingCallback
        extends PagingLevelUpWorkerWrapperCallback<LocationList> {
    
    /**
     * Lets Android rebuild this callback through the Parcel constructor when it is restored from a
     * Bundle.
     */
    public static final Parcelable.Creator<LocationsListActivity$LocationListNextPagingCallback> CREATOR =
            createCreator(LocationsListActivity$LocationListNextPagingCallback.class);
    
    public LocationsListActivity$LocationListNextPagingCallback(
            final LevelUpWorkerCallback<LocationList> callback) {
        super(callback);
    }

    public LocationsListActivity$LocationListNextPagingCallback(final Parcel in) {
        super(in);
    }

    @Override
    public final void onPagingFinished(final FragmentActivity fragmentActivity) {
        super.onPagingFinished(fragmentActivity);
        
        // Clearing the shared flag lets loadNextPage request the next page. The list fragment
        // under the nearby-list tag must be attached and be a LevelUpLocationsListFragment.
        LocationsListActivity.pagingInFlight = false;
        
        ((LevelUpLocationsListFragment) fragmentActivity
                .getSupportFragmentManager().findFragmentByTag(
                        AbstractNearbyLocationsListFragment.class
                .getName())).onLocationsRefreshed(this.result);
    }
}
