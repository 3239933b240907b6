package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * This fragment loads and sets the user info and the user ID.
 */
public final class CrashlyticsUserInfoSetupFragment extends Fragment {

    /**
     * Loader ID for the user.
     */
    private static final int userLoaderId = IdGenerator.nextId();

    /**
     * Loader ID for the user ID.
     */
    private static final int userIdLoaderId = IdGenerator.nextId();

    /**
     * Sets the user's e-mail on the crash reporter, if crash reporting is enabled.
     *
     * @param fragment the fragment providing resources.
     * @param user the loaded user, or {@code null}.
     */
    static void onUserLoaded(final CrashlyticsUserInfoSetupFragment fragment, final User user) {
        // Crash-reporter calls are made only when the boolean resource enables them; otherwise
        // loaded data is ignored.
        if (fragment.getResources().getBoolean(BoolResources.levelup_is_crashlytics_enabled)) {
            if (user != null) {
                com.crashlytics.android.Crashlytics.setUserEmail(user.getEmail());
            } else {
                // A null user still passes null to the reporter, so an e-mail set earlier is
                // replaced.
                com.crashlytics.android.Crashlytics.setUserEmail(null);
            }
        }
    }

    /**
     * Sets the user ID on the crash reporter, if crash reporting is enabled.
     *
     * @param fragment the fragment providing resources.
     * @param userId the loaded user ID.
     */
    static void onUserIdLoaded(final CrashlyticsUserInfoSetupFragment fragment, final Long userId) {
        if (fragment.getResources().getBoolean(BoolResources.levelup_is_crashlytics_enabled)) {
            // The ID is prefixed with "uid:"; a null ID becomes the text "uid:null" through string
            // concatenation.
            com.crashlytics.android.Crashlytics.setUserIdentifier("uid:" + userId);
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both loaders are started with b(...), a separate call from the a(...) used elsewhere,
        // under IDs unique to this class.
        this.getLoaderManager().restartLoader(userLoaderId, null, new CrashlyticsUserInfoLoaderCallbacks(this));

        this.getLoaderManager().restartLoader(userIdLoaderId, null, new CrashlyticsUserIdLoaderCallbacks(this));
    }
}
