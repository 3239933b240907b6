package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.model.factory.cursor.UserStateCursorFactory;
import com.meldelia.levelup.core.storage.provider.UserStateTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Locale;

/**
 * This loader loads the {@link UserState} corresponding to the provided campaign id from the
 * {@link UserStateTable}.
 */
public final class UserStateLoader extends AbstractCursorLoader<UserState> {

    @SuppressWarnings("null")
    @Override
    public final UserState buildResult(final Cursor cursor) {
        // Only the first matching row becomes the result, even if the campaign has several states.
        return new UserStateCursorFactory(DatabaseHelperUtils.nonNull(getContext()))
                .from(cursor);
    }

    /**
     * @param context A context to query against.
     * @param campaignId The campaign id for which we want to load user states.
     */
    public UserStateLoader(final Context context, final long campaignId) {
        // The id is passed as a bound argument, so it is never written into the SQL text.
        super(context, UserStateTable.getContentUri(context), String.format(Locale.US, "%s = ?",
                /*
                 * The column for the campaign id of the user state.
                 */
                "campaign_id"),
                new String[]{
                    /*
                     * The campaign id for which to load the user state.
                     */
                    Long.toString(campaignId)
                }, null);
    }
}
