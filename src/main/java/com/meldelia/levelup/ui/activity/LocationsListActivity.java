package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.RequestContextHelper;
import com.meldelia.levelup.core.net.request.factory.LocationListRequestFactory;
import com.meldelia.levelup.core.net.request.factory.PagingRequestFactory;
import com.meldelia.levelup.core.storage.provider.LocationsContract;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractNearbyLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpLocationsListFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.AppIdHelper;

import java.util.Date;

public class LocationsListActivity extends LocationRequestActivity {
    
    // Whether a request for a page of locations is currently running.
    static boolean pagingInFlight = false;
    
    private static final String pagingCallbackKey = BundleKeys.getInstanceStateKey(
            LocationsListActivity.class, "mPagingCallback");
    
    /**
     * Saved in onSaveInstanceState and restored in onCreate. The static pagingInFlight flag is not
     * saved and is shared by every instance.
     */
    LocationsListActivity$LocationListNextPagingCallback pagingCallback;
    
    @Override
    protected final Runnable createLocationLoadedAction() {
        return new LocationsListRetryRunnable(this);
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        this.setContentView(LayoutResources.levelup_activity_locations_list);
        this.setTitle(LevelUpStringIds.levelup_title_locations_list);
        
        if (savedInstanceState == null) {
            // Subclasses can override this to supply another list fragment. The tag must stay the
            // AbstractNearbyLocationsListFragment name because the paging callback finds the list
            // by it.
            final LevelUpLocationsListFragment fragment = createListFragment();
            
            final FragmentTransaction fragmentTransaction =
                    getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(IdResources.levelup_activity_content,
                    fragment, AbstractNearbyLocationsListFragment.class.getName());
            
            fragmentTransaction.commit();
        } else {
            // Null when no callback had been created before the state was saved.
            this.pagingCallback = savedInstanceState.getParcelable(pagingCallbackKey);
        }
    }
    
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putParcelable(pagingCallbackKey, this.pagingCallback);
    }
    
    protected LevelUpLocationsListFragment createListFragment() {
        return new LevelUpLocationsListFragment();
    }

    @Override
    protected final PagingRequestFactory createRequest(final Context context) {
        // Reads lastLocation at call time, so each new factory uses the latest location.
        return new LocationListRequestFactory(context, new AccessTokenCacheRetriever(),
                new RequestContextHelper(context),
                AppIdHelper.getAppId(context),
                this.lastLocation);
    }
    
    @Override
    protected final void onRequestLoaded(final AbstractRequest request) {
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        
        // if the callback for the next page of location results is not already attached to the
        // request,
        // create and attach it.
        LocationsListActivity$LocationListNextPagingCallback callback = null;
        
        // Reuses the callback of a worker already tagged with the callback's class name (the tag
        // that LevelUpWorkerFragment adds it under), keeping its paging state.
        final LevelUpWorkerFragment autoNextCallbackCL =
                (LevelUpWorkerFragment) fragmentManager.findFragmentByTag(
                        LocationsListActivity$LocationListNextPagingCallback.class.getName());
        
        if (autoNextCallbackCL != null) {
            callback = ((LocationsListActivity$LocationListNextPagingCallback) autoNextCallbackCL
                    .getCallback());
        } else {
            
            final LocationListRefreshCallback locationListRefreshCallback =
                    new LocationListRefreshCallback(new Date());
            
            callback = new LocationsListActivity$LocationListNextPagingCallback(
                    locationListRefreshCallback);
            // Set before the worker is added and cleared only when a page finishes. A worker
            // found above is running, or has delivered its page and waits for its removal.
            pagingInFlight = true;
        }
        
        this.pagingCallback = callback;
        
        final Uri locationsUri = LocationsContract.getLocationsUri(this);
        
        // Results are cached at the locations URI.
        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(fragmentManager, request, callback,
                locationsUri, null, null);
    }
    
    /**
     * Loads the next page only when no page is in flight (nor its worker, which stays under the
     * callback's tag until its removal runs after delivery), a callback exists, and the callback
     * holds a next-page URI. A null request from the factory does nothing.
     */
    public final void loadNextPage() {
        if (!pagingInFlight && (this.pagingCallback != null)
                && (null == this.getSupportFragmentManager().findFragmentByTag(
                        LocationsListActivity$LocationListNextPagingCallback.class.getName()))) {
            final LocationsListActivity$LocationListNextPagingCallback callback = this.pagingCallback;
            final PagingRequestFactory request = this.createRequest(this);
            if (callback.nextPageUri != null) {
                final AbstractRequest pagingRequest =
                        request.buildNextPageRequest(callback.nextPageUri);
                if (pagingRequest != null) {
                    // Set before adding the worker so that repeated calls cannot start a second
                    // page.
                    pagingInFlight = true;
                    LevelUpWorkerFragment.addIfAbsent(
                            this.getSupportFragmentManager(), pagingRequest, callback);
                }
            }
        }
    }
}
