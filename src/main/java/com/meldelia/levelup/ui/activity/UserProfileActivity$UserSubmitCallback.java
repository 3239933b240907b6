package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the updated user and finishes the activity.
 */
public final class UserProfileActivity$UserSubmitCallback extends AbstractSubmitRequestCallback {

    /**
     * Required by Parcelable so the callback can be rebuilt from a parcel when its worker is
     * restored.
     */
    public static final Parcelable.Creator<UserProfileActivity$UserSubmitCallback> CREATOR =
            createCreator(UserProfileActivity$UserSubmitCallback.class);

    /**
     * Parses the user and stores it before reporting success, so the user table is updated by the
     * time the activity finishes.
     */
    @Override
    protected Parcelable parseResponse(final Context context, final LevelUpResponse response)
            throws JSONException {

        final JSONObject responseJson = new JSONObject(response.data);
        final User user = new UserJsonFactory().from(responseJson);

        // Writes the user row keyed on "id", updating an existing row or inserting a new one.
        ContentValuesUtils.upsert(context, UserTable.getContentUri(context),
                UserTable.toContentValues(user), "id"); //$NON-NLS-1$

        return user;
    }

    /**
     * Called to instantiate this class from a {@link Parcel}.
     * 
     * @param source the Parcel to read from.
     */
    public UserProfileActivity$UserSubmitCallback(final Parcel source) {
        super(source);
    }

    /**
     * Creates a new callback.
     */
    public UserProfileActivity$UserSubmitCallback() {
        super();
    }

    /**
     * Runs only after parseResponse has stored the user.
     */
    @Override
    protected void onSubmitSuccess(final FragmentActivity activity, final Parcelable modelObject) {

        // After the user has been stored, finish the activity.
        activity.finish();
    }
}
