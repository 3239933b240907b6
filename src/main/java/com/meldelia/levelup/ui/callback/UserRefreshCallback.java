package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserTable;

/**
 * Refreshes the logged-in {@link User}: the response's user is saved in the {@link UserTable},
 * where the screens' loaders read it.
 */
public final class UserRefreshCallback extends AbstractRetryingRefreshCallback<User> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<UserRefreshCallback> CREATOR =
            createCreator(UserRefreshCallback.class);

    /**
     * @param request the request of the user.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public UserRefreshCallback(@NonNull final AbstractRequest request, @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public UserRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected User parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        final User user = new UserJsonFactory().from(response.body);

        // Keyed on the "id" column, so a refresh updates the stored user's row rather than adding
        // one.
        ContentValuesUtils.upsert(context, UserTable.getContentUri(context),
                UserTable.toContentValues(user), "id");

        // Returned after the save, so the table and the delivered user agree.
        return user;
    }
}
