package com.meldelia.levelup.ui.activity;

import android.content.Context;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/**
 * Load the {@link AppConstants}.
 */
final class MenuConstantsTask extends AppConstantsCallbacks {

    /**
     * The activity that is using this task.
     */
    /* package */final MenuActivity activity;

    /**
     * @param context Android context.
     * @param activity The activity that asked to be notified when complete.
     */
    /* package */MenuConstantsTask(final MenuActivity activity,
            final Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onConstantsLoaded(final AppConstants result) {
        // Hands the loaded constants straight to the activity.
        MenuActivity.onConstantsLoaded(activity, result);
    }

}
