package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.RewardTable;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * A request callback that parses the {@link com.meldelia.levelup.core.model.Reward} returned by a
 * pause request and stores it.
 */
/* package */ class PausableRewardRequestCallback extends AbstractSubmitRequestCallback {

    public PausableRewardRequestCallback() {
    }

    /**
     * This constructor is used by CREATOR to restore the callback from a Parcel.
     */
    public PausableRewardRequestCallback(final Parcel parcel) {
        super(parcel);
    }

    public static final Parcelable.Creator<PausableRewardRequestCallback> CREATOR =
            makeCreator(PausableRewardRequestCallback.class);

    @Override
    protected final Parcelable processResponse(final Context context,
            final LevelUpResponse response) throws ResponseException {
        String responseBody = response.body;

        // A missing body counts as a failed response rather than an empty reward.
        if (null == responseBody) {
            throw new ResponseException(response, null);
        }

        Reward reward = new RewardJsonFactory().from(responseBody);

        // The row is matched on the reward's id, so it replaces only the stored copy of this reward.
        ContentValuesUtils.upsert(context,
                RewardTable.getContentUri(context),
                RewardTable.toContentValues(reward),
                RewardTable.ID_COLUMN);

        return reward;
    }
}
