package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.model.factory.json.LoyaltyJsonFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.LoyaltiesContract;

/**
 * Refreshes the user's {@link Loyalty} at a merchant: the response's loyalty is saved in the
 * loyalties table ({@link LoyaltiesContract}), one row per merchant.
 */
public class LoyaltyRefreshCallback extends AbstractRetryingRefreshCallback<Loyalty> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<LoyaltyRefreshCallback> CREATOR =
            createCreator(LoyaltyRefreshCallback.class);

    /**
     * @param request the request of the loyalty.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public LoyaltyRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public LoyaltyRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    @NonNull
    @Override
    protected Loyalty parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        final Loyalty loyalty = new LoyaltyJsonFactory().from(response.body);

        // Keyed on "merchant_id", not the loyalty's own id. A newer loyalty for the same merchant
        // overwrites the stored one, which keeps one row per merchant.
        ContentValuesUtils.upsert(context, LoyaltiesContract.getLoyaltiesUri(context),
                LoyaltiesContract.toContentValues(loyalty), "merchant_id");

        // Returned after the save, so the stored row matches the delivered loyalty.
        return loyalty;
    }
}
