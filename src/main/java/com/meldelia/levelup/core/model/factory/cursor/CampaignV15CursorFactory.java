package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CampaignV15;

/**
 * Builds {@link CampaignV15}s from rows of the {@code campaigns_v15} table. The value is stored in
 * cents in {@code value_amount}; the Twitter message sits in {@code message_for_email_twitter}.
 */
public final class CampaignV15CursorFactory extends AbstractCursorModelFactory<CampaignV15> {

    /**
     * @param context the context the campaigns are read in.
     */
    public CampaignV15CursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected CampaignV15 createFrom(@NonNull final Cursor cursor) {
        // This is the same mapping as CampaignCursorFactory, plus campaign_type and steps. Steps
        // is passed on as the stored String. Keep both factories in step when a shared column
        // changes, and keep this argument order matching CampaignV15's constructor.
        return new CampaignV15(getBoolean(cursor, "applies_to_all_merchants"),
                getString(cursor, "campaign_type"),
                getString(cursor, "confirmation_html"),
                getLong(cursor, "id"),
                getString(cursor, "message_for_email_body"),
                getString(cursor, "message_for_email_subject"),
                getString(cursor, "message_for_facebook"),
                getString(cursor, "message_for_email_twitter"),
                getString(cursor, "name"),
                getString(cursor, "offer_html"),
                getBoolean(cursor, "shareable"),
                getString(cursor, "share_url_email"),
                getString(cursor, "share_url_facebook"),
                getString(cursor, "share_url_twitter"),
                getString(cursor, "sponsor"),
                getString(cursor, "steps"),
                getNonNullMonetaryValue(cursor, "value_amount"));
    }
}
