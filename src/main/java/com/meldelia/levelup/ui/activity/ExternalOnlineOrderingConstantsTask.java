package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.loader.callback.AppConstantsCallbacks;

/**
 * Loads the {@link AppConstants} for an {@link ExternalOnlineOrderingActivity}.
 */
final class ExternalOnlineOrderingConstantsTask extends AppConstantsCallbacks {

    /**
     * The activity that is using this task.
     */
    /* package */ final ExternalOnlineOrderingActivity activity;

    /**
     * @param activity the activity that asked to be notified when complete.
     */
    /* package */ ExternalOnlineOrderingConstantsTask(
            @NonNull final ExternalOnlineOrderingActivity activity) {
        super(activity);
        // The activity is kept so each delivered result can be shown in it.
        this.activity = activity;
    }

    /**
     * This may run more than once for the same constants. The activity checks for an existing
     * fragment before adding one.
     */
    @Override
    public void onConstantsLoaded(final AppConstants result) {
        // Hands the loaded constants straight to the activity.
        ExternalOnlineOrderingActivity.onConstantsLoaded(activity, result);
    }
}
