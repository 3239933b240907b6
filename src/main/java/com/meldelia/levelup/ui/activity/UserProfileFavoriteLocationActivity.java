/*
 * Extends the user profile screen with a favorite-location picker. Every onCreate, restores
 * included, builds a location list request for the current app id and location and hands it to a
 * worker fragment along with the locations URI. If a worker tagged with the
 * LocationListRefreshCallback class name already exists, its callback is reused instead of a new
 * one dated now. newUserInfoFragment supplies the profile form variant that has the location
 * picker.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.LocationRetriever;
import com.meldelia.levelup.core.net.request.factory.LocationListRequestFactory;
import com.meldelia.levelup.core.storage.provider.LocationsContract;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.LocationListRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.AppIdHelper;

import java.util.Date;

/**
 * This {@link Activity} can be used to allow the user to select a favorite location.
 */
public class UserProfileFavoriteLocationActivity extends UserProfileActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The activity itself serves as the context here, not the application context that the
        // other screens use for their requests.
        final Context context = this;

        // Add a fragment to update the location list.
        final AbstractRequest request =
                new LocationListRequestFactory(context, new AccessTokenCacheRetriever(),
                        new LocationRetriever(context), AppIdHelper.getAppId(context), null)
                        .newLocationListRequest();

        // No savedInstanceState check guards this block, so the request and the worker lookup run
        // again after every re-creation.
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // Reuse the callback of an existing worker, if there is one.
        final LevelUpWorkerFragment fragment =
                (LevelUpWorkerFragment) fragmentManager
                        .findFragmentByTag(LocationListRefreshCallback.class.getName());

        // On a restore the existing worker's callback is passed again and keeps its original Date;
        // on a fresh start a callback stamped with the current time is created.
        LevelUpWorkerFragment.addIfAbsent(fragmentManager, request,
                null != fragment ? (LocationListRefreshCallback) fragment.getCallback()
                        : new LocationListRefreshCallback(new Date()),
                LocationsContract.getLocationsUri(context), null, null);

        setContentView(LayoutResources.levelup_activity_user_profile_favorite_location);
        setTitle(LevelUpStringIds.levelup_title_user_profile);
    }

    /**
     * @return the profile form with the favorite location picker.
     */
    @NonNull
    @Override
    protected Fragment newUserInfoFragment() {
        // A new form instance is returned on each call, so this screen shows the variant with the
        // favorite location picker.
        return new UserProfileFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl();
    }
}
