package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.RewardTable;

/**
 * Refreshes the user's rewards at a merchant: the response's {@link RewardList} is saved in the
 * rewards table ({@link RewardTable}), one row per reward id, where the rewards list's loader
 * reads it.
 */
public final class RewardRefreshCallback extends AbstractRetryingRefreshCallback<RewardList> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<RewardRefreshCallback> CREATOR =
            createCreator(RewardRefreshCallback.class);

    /**
     * @param request the request of the rewards.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public RewardRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public RewardRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * An empty body gives an empty list.
     */
    @NonNull
    @Override
    protected RewardList parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // An empty list writes nothing and leaves the table as it is.
        final RewardList rewards = TextUtils.isEmpty(response.body) ? new RewardList()
                : new RewardList(new RewardJsonFactory().fromList(response.body));
        final Uri uri = RewardTable.getContentUri(context);

        // Each reward is upserted by RewardTable.ID_COLUMN, one row per reward id. Rows of rewards
        // missing from the response are not removed here.
        for (final Reward reward : rewards) {
            ContentValuesUtils.upsert(context, uri, RewardTable.toContentValues(reward),
                    RewardTable.ID_COLUMN);
        }

        return rewards;
    }
}
