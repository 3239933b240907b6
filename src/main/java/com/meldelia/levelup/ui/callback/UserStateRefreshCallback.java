package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserStateTable;

/**
 * Refreshes the user's {@link UserState} in a visit based campaign
 * ({@code {"user_state": {...}}}): it is saved in the user states table
 * ({@link UserStateTable}) under the campaign's id, one row per campaign.
 */
public final class UserStateRefreshCallback extends AbstractRetryingRefreshCallback<UserState> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<UserStateRefreshCallback> CREATOR =
            createCreator(UserStateRefreshCallback.class);

    /**
     * The id of the campaign the state is of.
     */
    private final long campaignId;

    /**
     * @param request the request of the user state.
     * @param tag the tag of the worker fragment that runs the request.
     * @param campaignId the id of the campaign the state is of.
     */
    public UserStateRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag, final long campaignId) {
        super(request, tag);
        this.campaignId = campaignId;
    }

    /**
     * @param in the parcel to read.
     */
    public UserStateRefreshCallback(@NonNull final Parcel in) {
        // Reads in the order writeToParcel writes: the superclass's fields first, then the
        // campaign id.
        super(in);
        campaignId = in.readLong();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        // Keep this order in step with the parcel constructor, which reads the campaign id after
        // the superclass's fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(campaignId);
    }

    @NonNull
    @Override
    protected UserState parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The "user_state" key is the object the response wraps the state in.
        final UserState parsed =
                new GsonModelFactory<UserState>("user_state", UserState.class, true)
                        .from(response.body);
        // The state is kept under the campaign it was requested for.
        final UserState userState = new UserState(campaignId,
                parsed.getCurrentCyclePercentComplete(), parsed.getCurrentCycleVisitNumber(),
                parsed.getNumQualifiedVisits(), parsed.getNumVisitsFromNextReward(),
                parsed.getVisitNumberOfNextReward());

        // Upserting on "campaign_id" updates the campaign's existing row or inserts one, so
        // refreshing again never adds a second row for the same campaign.
        ContentValuesUtils.upsert(context, UserStateTable.getContentUri(context),
                UserStateTable.toContentValues(userState), "campaign_id");

        // The returned state is the one just saved, carrying the campaign id rather than whatever
        // the body held.
        return userState;
    }
}
