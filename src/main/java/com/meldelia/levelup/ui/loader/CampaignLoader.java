package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.model.factory.cursor.CampaignCursorFactory;
import com.meldelia.levelup.core.storage.provider.CampaignsProviderUri;

import java.util.Locale;

/**
 * Loads a specific Campaign.
 */
public final class CampaignLoader extends AbstractCursorLoader<Campaign> {

    @Override
    protected final Campaign buildResult(final Cursor cursor) {
        // The cursor is already on its first row when this is called.
        return new CampaignCursorFactory(getContext()).from(cursor);
    }

    /**
     * @param context A context to query against.
     * @param campaignId The ID of the campaign to load.
     */
    public CampaignLoader(final Context context, final long campaignId) {
        // The selection matches on the id column, and the value is bound as an argument.
        super(context, CampaignsProviderUri.getContentUri(context), String.format(Locale.US,
                "%s = ?", "id"),
                new String[] {
                    Long.toString(campaignId)
                }, null);
    }


}
