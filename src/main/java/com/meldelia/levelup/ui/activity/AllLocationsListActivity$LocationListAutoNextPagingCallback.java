/*
 * Pages through the location list for AllLocationsListActivity and passes page results to the
 * callback it wraps. Its two hooks give the paging base class a location-list request config and a
 * way to run a next-page request. That request goes to the host's onRequestLoaded, which adds a
 * new worker fragment for it and reuses the existing worker's callback when one is already
 * registered.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.ContextualRequestHelper;
import com.meldelia.levelup.core.net.request.factory.BaseRequestConfig;
import com.meldelia.levelup.core.net.request.factory.LocationListRequestConfig;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.callback.AbstractAutoNextPagingCallback;
import com.meldelia.levelup.ui.callback.LevelUpWorkerCallback;

/**
 * This {@link LevelUpWorkerCallback} pages through the locations list
 * automatically.
 */
final class AllLocationsListActivity$LocationListAutoNextPagingCallback extends
        AbstractAutoNextPagingCallback<LocationList> {

    /**
     * Parcelable creator, used to rebuild this callback through the Parcel constructor.
     */
    public static final Parcelable.Creator<AllLocationsListActivity$LocationListAutoNextPagingCallback>
            CREATOR = createCreator(AllLocationsListActivity$LocationListAutoNextPagingCallback.class);

    /**
     * Create a new {@link AllLocationsListActivity$LocationListAutoNextPagingCallback}.
     *
     * @param callback the callback to actually handle pages.
     */
    public AllLocationsListActivity$LocationListAutoNextPagingCallback(
            final LevelUpWorkerCallback<LocationList> callback) {
        super(callback);
    }

    public AllLocationsListActivity$LocationListAutoNextPagingCallback(final Parcel in) {
        super(in);
    }

    @Override
    protected final BaseRequestConfig createPagingRetriever(final Context context) {
        // The config itself receives the application context, while the ContextualRequestHelper
        // receives the context as passed in.
        return new LocationListRequestConfig(
                DatabaseHelperUtils.nonNull(context.getApplicationContext()),
                new AccessTokenCacheRetriever(), new ContextualRequestHelper(context));
    }

    /**
     * The host must be a LocationRequestActivity. AllLocationsListActivity answers by adding a
     * worker fragment that runs the request.
     */
    @Override
    protected final void executeRequest(final FragmentActivity host,
            final AbstractRequest nextPageRequest) {
        ((LocationRequestActivity) host).onRequestLoaded(nextPageRequest);
    }
}
