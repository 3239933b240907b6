/*
 * Parses a single campaign response and saves it as a row of the campaigns table, returning the
 * parsed model so it can be delivered to the screen. The retrying refresh superclass calls
 * parseResponse, which builds a Campaign from the JSON under the "campaign" key, flattens it with
 * toContentValues and upserts it keyed on the id column. The callback has no state of its own, so
 * it parcels only what its superclass writes, and CREATOR rebuilds it through the (Parcel)
 * constructor.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.storage.provider.CampaignsProviderUri;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;

/**
 * Refreshes a {@link Campaign} ({@code {"campaign": {...}}}): it is saved in the campaigns table
 * ({@link CampaignsProviderUri}), one row per campaign id.
 */
public final class CampaignRefreshCallback extends AbstractRetryingRefreshCallback<Campaign> {

    /**
     * Rebuilds the callback from a parcel.
     */
    public static final Parcelable.Creator<CampaignRefreshCallback> CREATOR =
            createCreator(CampaignRefreshCallback.class);

    /**
     * @param request the request of the campaign.
     * @param tag the tag of the worker fragment that runs the request.
     */
    public CampaignRefreshCallback(@NonNull final AbstractRequest request,
            @NonNull final String tag) {
        super(request, tag);
    }

    /**
     * @param in the parcel to read.
     */
    public CampaignRefreshCallback(@NonNull final Parcel in) {
        // The Parcel constructor must stay, because the creator built by createCreator looks it up
        // by reflection.
        super(in);
    }

    @NonNull
    @Override
    protected Campaign parseResponse(@NonNull final Context context,
            @NonNull final LevelUpResponse response) {
        // The object is read from under the "campaign" key, matching the {"campaign": {...}}
        // wrapper of the response.
        final Campaign campaign =
                new GsonModelFactory<Campaign>("campaign", Campaign.class, true)
                        .from(response.body);

        // Matching on "id" makes a repeat refresh of the same campaign overwrite its existing row
        // instead of adding a second one.
        ContentValuesUtils.upsert(context, CampaignsProviderUri.getContentUri(context),
                toContentValues(campaign), "id");

        // The same object that was stored is returned, so the delivered result matches the table.
        return campaign;
    }

    /**
     * @param campaign a campaign.
     * @return its row in the campaigns table.
     */
    @NonNull
    private static ContentValues toContentValues(@NonNull final Campaign campaign) {
        // Any column left out here is not written by the upsert, so a new field must be added both
        // here and in the table.
        final ContentValues values = new ContentValues();

        values.put("applies_to_all_merchants", campaign.isAppliesToAllMerchants());
        values.put("confirmation_html", campaign.getConfirmationHtml());
        values.put("id", campaign.getId());
        // The optional text fields go through putOrNull, which stores null when the campaign has
        // no value; the required fields above and below are put directly.
        ContentValuesUtils.putOrNull(values, "message_for_email_body",
                campaign.getMessageForEmailBody());
        ContentValuesUtils.putOrNull(values, "message_for_email_subject",
                campaign.getMessageForEmailSubject());
        ContentValuesUtils.putOrNull(values, "message_for_facebook",
                campaign.getMessageForFacebook());
        // The column key and the getter name differ here, so the value returned by
        // getMessageForTwitter is stored under message_for_email_twitter.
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
        ContentValuesUtils.putOrNull(values, "type", campaign.getType());
        // value_amount is written through ContentValuesUtils.put rather than ContentValues.put.
        ContentValuesUtils.put(values, "value_amount", campaign.getValueAmount());

        return values;
    }
}
