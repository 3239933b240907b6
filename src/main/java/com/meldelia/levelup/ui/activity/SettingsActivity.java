package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.UserRequestBuilder;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * Shows the settings screen and refreshes the current user.
 */
public class SettingsActivity extends AbstractSecureLevelUpActivity {
    /**
     * Called when the activity is starting.
     * 
     * @param savedInstanceState If the activity is being re-initialized after previously being shut
     *        down then this Bundle contains the data it most recently supplied in
     *        {@link #onSaveInstanceState(Bundle)}. Otherwise this is null.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_settings);
        setTitle(LevelUpStringIds.levelup_title_settings);

        // The worker is only queued on a fresh start; after recreation the existing worker
        // fragment is kept, so the user refresh is not sent twice.
        if (null == savedInstanceState) {
            final Context context = getApplicationContext();
            final FragmentManager fm = getSupportFragmentManager();

            // The request reads the access token through the cache retriever when it is built, so
            // this screen needs a signed-in user.
            final AbstractRequest request =
                    new UserRequestBuilder(context, new AccessTokenCacheRetriever()).build();

            // The callback carries the request it was built for and its class name as an
            // identifying name.
            final UserRefreshCallback callback =
                    new UserRefreshCallback(request, UserRefreshCallback.class.getName());

            // The worker is given the user table URI along with the request.
            final Uri serviceUri = UserTable.getContentUri(context);

            // addIfAbsent skips adding when a matching worker already exists, so rotation or
            // re-entry does not start a second refresh.
            LevelUpWorkerFragment.addIfAbsent(fm, request, callback, serviceUri, null, null);
        }
    }

    @Override
    protected void onLockStateChanged(final boolean locked) {
        // Nothing to do when the lock state changes.
    }
}
