/*
 * Handles the server reply to the optional user-info submission. parseResponse turns the JSON body
 * into a User and writes it to the user table through the content provider. onSuccess then picks
 * the next screen: a positive assimilation campaign ID resource leads to the assimilation fragment
 * on a cleared back stack, and any other value finishes the activity. The Parcel constructor and
 * CREATOR let the callback be rebuilt from a parcel.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserTable;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl$UserSubmitCallback
        extends AbstractSubmitRequestCallback {

    /**
     * Parcelable requires the static field to be named CREATOR; newCreator builds it for this
     * exact class.
     */
    public static final Parcelable.Creator<RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl$UserSubmitCallback> CREATOR = newCreator(
            RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl$UserSubmitCallback.class);


    /**
     * Creates a new callback.
     */
    public RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl$UserSubmitCallback() {
    }

    /**
     * Creator.
     * 
     * @param in parcel.
     */
    public RegistrationFlowFavoriteLocationActivity$UserInfoFavoriteLocationFragmentImpl$UserSubmitCallback(
            @NonNull final Parcel in) {
        // The superclass reads all of its own state from the parcel, because this class adds no
        // fields.
        super(in);
    }

    @Override
    protected final Parcelable parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse result) throws JSONException {

        // A malformed body makes JSONObject throw JSONException, which leaves this method before
        // anything is written.
        final User user = new UserJsonFactory().from(new JSONObject(result.body));
        // The row is upserted with "id" as the key column, so the same user is matched by ID.
        ContentValuesUtils.upsert(
                context, UserTable.getContentUri(context),
                UserTable.toContentValues(user), "id");
        return user;
    }

    @Override
    protected final void onSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable enclosedParcelable) {
        final int assimilationId = activity.getResources().getInteger(
                IntegerRes.levelup_assimilation_campaign_id);
        // For example, a resource value of 7 shows the assimilation screen, while 0 or a negative
        // value simply finishes the activity.
        if (assimilationId > 0) {
            // The back stack is cleared before the assimilation fragment is shown, so it does not
            // sit on top of the registration screens.
            RegistrationFlowActivity.clearBackStack(activity);
            RegistrationFlowActivity.showFragment(
                    activity,
                    new RegistrationFlowActivity$RegisterFlowAssimilationFragment(),
                    AbstractAssimilationFragment.class.getName(),
                    false);
        } else {
            activity.finish();
        }
    }
}
