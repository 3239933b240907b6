package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/**
 * Passes loaded {@link AppConstants} to an {@link AbstractOnlineOrderingActivity}.
 */
final class ConstantsLoader extends AppConstantsCallbacks {

    /**
     * The activity receiving the constants.
     */
    final AbstractOnlineOrderingActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The activity receiving the constants.
     * @param c Android {@link Context}.
     */
    /* Package */ConstantsLoader(final AbstractOnlineOrderingActivity activity, @NonNull Context c) {
        super(c);
        this.activity = activity;
    }

    @Override
    public final void onConstantsLoaded(@NonNull final AppConstants appConstants) {
        // The constants are stored before notifying, so onResourcesLoaded() can read them.
        activity.appConstants = appConstants;

        activity.onResourcesLoaded();
    }
}
