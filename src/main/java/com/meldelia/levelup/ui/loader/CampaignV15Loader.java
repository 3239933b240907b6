package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.CampaignV15;
import com.meldelia.levelup.core.model.factory.cursor.CampaignV15CursorFactory;
import com.meldelia.levelup.core.storage.provider.CampaignContract;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

/**
 * A loader for a campaign v15 object.
 */
public final class CampaignV15Loader extends AbstractCursorLoader<CampaignV15> {

    @Override
    protected final CampaignV15 buildResult(final Cursor cursor) {
        // Only the first row matching the id is read.
        return new CampaignV15CursorFactory(DatabaseHelperUtils.nonNull(getContext())).from(cursor);
    }

    /**
     * @param context a context to query against.
     * @param campaignId the id of the campaign v15 model to load from the provider.
     */
    public CampaignV15Loader(final Context context, final long campaignId) {
        // The selection text is "id = ?", and the id is bound as a string.
        super(context, CampaignContract.getContentUri(context),
                DatabaseHelperUtils.format("%s = ?", "id"),
                // set the selection arguments, a campaign ID.
                new String[] { Long.toString(campaignId) }, null);
    }
}
