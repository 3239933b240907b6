package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserState;

/**
 * {@link LevelUpProvider} definitions for the <code>user_states</code> table.
 */

public final class UserStateTable implements BaseColumns {

    /**
     * Name of the campaign id column.
     */
    private static final String CAMPAIGN_ID_COLUMN = "campaign_id";

    /**
     * Name of the current cycle percent complete column.
     */
    private static final String CURRENT_CYCLE_PERCENT_COMPLETE_COLUMN =
            "current_cycle_percent_complete";

    /**
     * Name of the current cycle visit number column.
     */
    private static final String CURRENT_CYCLE_VISIT_NUMBER_COLUMN = "current_cycle_visit_number";

    /**
     * Name of the num qualified visits column.
     */
    private static final String NUM_QUALIFIED_VISITS_COLUMN = "num_qualified_visits";

    /**
     * Name of the num visits from next reward column.
     */
    private static final String NUM_VISITS_FROM_NEXT_REWARD_COLUMN = "num_visits_from_next_reward";

    /**
     * Name of the visit number of next reward column.
     */
    private static final String VISIT_NUMBER_OF_NEXT_REWARD_COLUMN = "visit_number_of_next_reward";

    /**
     * Name of the <code>user_states</code> table.
     */
    public static final String TABLE_NAME = "user_states";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param context a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Double-checked lazy init of the table URI.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(context)
                            .buildUpon()
                            .appendPath(TABLE_NAME)
                            .build();

                    cachedUri = tempUri;
                }
            }
        }
        return tempUri;
    }

    /**
     * @param userState the user state.
     * @return the content values
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final UserState userState) {
        // Sized for the six progress columns written below.
        final ContentValues contentValues = new ContentValues(6);

        contentValues.put(CAMPAIGN_ID_COLUMN, userState.getCampaignId());
        contentValues.put(CURRENT_CYCLE_PERCENT_COMPLETE_COLUMN,
                userState.getCurrentCyclePercentComplete());
        contentValues.put(CURRENT_CYCLE_VISIT_NUMBER_COLUMN,
                userState.getCurrentCycleVisitNumber());
        contentValues.put(NUM_QUALIFIED_VISITS_COLUMN, userState.getNumQualifiedVisits());
        contentValues.put(NUM_VISITS_FROM_NEXT_REWARD_COLUMN,
                userState.getNumVisitsFromNextReward());
        contentValues.put(VISIT_NUMBER_OF_NEXT_REWARD_COLUMN,
                userState.getVisitNumberOfNextReward());

        return contentValues;
    }
}
