package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsColumns;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.fragment.ResponseException;

/**
 * Refreshes one representation of a campaign's details ({@code campaigns/<id>/<representation>}):
 * the response's JSON is kept in the campaign details table ({@link CampaignDetailsColumns}), one
 * row per campaign and representation, where the details loaders read it with the model class of
 * the representation. The callback has no model of its own, so its result is {@code null}.
 */
public final class CampaignDetailsRefreshCallback
        extends AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<CampaignDetailsRefreshCallback> CREATOR =
            createCreator(CampaignDetailsRefreshCallback.class);

    /**
     * The selection of one campaign's representation.
     */
    private static final String SELECTION = DatabaseHelperUtils.format("%s = ? AND %s = ?",
            "campaign_id", "representation_type");

    /**
     * The id of the campaign.
     */
    private final long campaignId;

    /**
     * The representation of the campaign's details ("visit_based_loyalty", for instance).
     */
    @NonNull
    private final String representation;

    /**
     * @param request the request of the details.
     * @param tag the tag of the worker fragment that runs the request.
     * @param campaignId the id of the campaign.
     * @param representation the representation of the details.
     */
    public CampaignDetailsRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag, final long campaignId,
            @NonNull final String representation) {
        super(request, tag);
        this.campaignId = campaignId;
        this.representation = representation;
    }

    /**
     * @param in the parcel to read.
     */
    public CampaignDetailsRefreshCallback(@NonNull final Parcel in) {
        super(in);
        campaignId = in.readLong();
        // The read order must match writeToParcel: id first, then representation.
        representation = in.readString();
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(campaignId);
        dest.writeString(representation);
    }

    @Nullable
    @Override
    protected Parcelable processResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) throws ResponseException {
        // A missing body is delivered as an error response with no result. An empty string is not
        // null and is stored as is.
        if (null == response.body) {
            throw new ResponseException(response, null);
        }

        final Uri uri = CampaignDetailsColumns.getContentUri(context);
        // The order follows SELECTION's placeholders: campaign id, then representation type.
        final String[] selectionArgs = { Long.toString(campaignId), representation };
        // The capacity matches the three columns put below.
        final ContentValues values = new ContentValues(3);
        values.put("campaign_id", campaignId);
        values.put("representation_type", representation);
        values.put("details", response.body);

        // Update first, and insert only when no row matched, so repeated refreshes keep one row
        // per campaign and representation.
        if (0 == context.getContentResolver().update(uri, values, SELECTION, selectionArgs)) {
            context.getContentResolver().insert(uri, values);
        }

        // The stored JSON is the output. Screens read it back through the details loaders, not
        // from this result.
        return null;
    }
}
