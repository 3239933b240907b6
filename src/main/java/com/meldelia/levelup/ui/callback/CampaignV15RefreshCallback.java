/*
 * Parses a single campaign response in the version 15 format and saves it as a row of that
 * version's campaigns table, returning the parsed CampaignV15. The retrying refresh superclass
 * calls parseResponse, which reads the JSON under the "campaign" key, flattens it with
 * toContentValues and upserts it keyed on the id column. The columns match the older campaign row
 * apart from campaign_type and steps, which this version adds. The callback parcels no state of
 * its own, and CREATOR rebuilds it through the (Parcel) constructor.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.CampaignContract;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;

/**
 * Refreshes a {@link CampaignV15} ({@code {"campaign": {...}}} of API version 15): it is saved
 * in the version 15 campaigns table ({@link CampaignContract}), one row per campaign id.
 */
public final class CampaignV15RefreshCallback extends AbstractRetryingRefreshCallback<CampaignV15> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<CampaignV15RefreshCallback> CREATOR =
            createCreator(CampaignV15RefreshCallback.class);

    /**
     * @param request the request of the campaign.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public CampaignV15RefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public CampaignV15RefreshCallback(@NonNull final Parcel in) {
        // The creator from createCreator reaches this constructor by reflection, so it must be
        // kept.
        super(in);
    }

    @NonNull
    @Override
    protected CampaignV15 parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The object is read from under the "campaign" key of the response.
        final CampaignV15 campaign =
                new GsonModelFactory<CampaignV15>("campaign", CampaignV15.class, true)
                        .from(response.body);

        // Upserting on "id" replaces the stored row of a campaign that is refreshed again.
        ContentValuesUtils.upsert(context, CampaignContract.getContentUri(context),
                toContentValues(campaign), "id");

        return campaign;
    }

    /**
     * @param campaign a campaign.
     * @return its row in the version 15 campaigns table.
     */
    @NonNull
    private static ContentValues toContentValues(@NonNull final CampaignV15 campaign) {
        // Only the columns put here are written, so a new field needs an entry here as well as a
        // column in the table.
        final ContentValues values = new ContentValues();

        values.put("applies_to_all_merchants", campaign.isAppliesToAllMerchants());
        // campaign_type is put directly, unlike the optional fields, which go through putOrNull
        // and store null when absent.
        values.put("campaign_type", campaign.getCampaignType());
        values.put("confirmation_html", campaign.getConfirmationHtml());
        values.put("id", campaign.getId());
        ContentValuesUtils.putOrNull(values, "message_for_email_body",
                campaign.getMessageForEmailBody());
        ContentValuesUtils.putOrNull(values, "message_for_email_subject",
                campaign.getMessageForEmailSubject());
        ContentValuesUtils.putOrNull(values, "message_for_facebook",
                campaign.getMessageForFacebook());
        ContentValuesUtils.putOrNull(values, "message_for_email_twitter",
                campaign.getMessageForTwitter());
        values.put("name", campaign.getName());
        values.put("offer_html", campaign.getOfferHtml());
        values.put("shareable", campaign.isShareable());
        ContentValuesUtils.putOrNull(values, "share_url_email", campaign.getShareUrlEmail());
        ContentValuesUtils.putOrNull(values, "share_url_facebook",
                campaign.getShareUrlFacebook());
        ContentValuesUtils.putOrNull(values, "share_url_twitter", campaign.getShareUrlTwitter());
        ContentValuesUtils.putOrNull(values, "sponsor", campaign.getSponsor());
        // steps is optional in this row and is stored as null when the campaign has none.
        ContentValuesUtils.putOrNull(values, "steps", campaign.getSteps());
        // value_amount goes through ContentValuesUtils.put, not ContentValues.put.
        ContentValuesUtils.put(values, "value_amount", campaign.getValueAmount());

        return values;
    }
}
