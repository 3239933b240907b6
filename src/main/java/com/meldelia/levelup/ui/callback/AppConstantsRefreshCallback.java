package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.json.AppConstantsJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;

/**
 * Refreshes the white label app's {@link AppConstants}: the response's constants are saved in the
 * app constants table ({@link AppConstantsContract}), one row per app.
 */
public final class AppConstantsRefreshCallback
        extends AbstractRetryingRefreshCallback<AppConstants> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<AppConstantsRefreshCallback> CREATOR =
            createCreator(AppConstantsRefreshCallback.class);

    /**
     * @param request the request of the app constants.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public AppConstantsRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public AppConstantsRefreshCallback(@NonNull final Parcel in) {
        // This class has no fields of its own, so it reads nothing beyond the superclass and does
        // not override writeToParcel.
        super(in);
    }

    @NonNull
    @Override
    protected AppConstants parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        final AppConstants appConstants = new AppConstantsJsonFactory().from(response.body);

        // Keyed on "id", so each refresh overwrites the app's single row instead of adding
        // another.
        ContentValuesUtils.upsert(context, AppConstantsContract.getAppConstantsUri(context),
                AppConstantsContract.toContentValues(appConstants), "id");

        return appConstants;
    }
}
