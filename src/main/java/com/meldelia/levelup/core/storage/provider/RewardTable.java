package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.util.ArgumentChecks;

import java.util.ArrayList;

/**
 * {@link LevelUpProvider} definitions for the <code>rewards</code> table.
 */
public final class RewardTable implements BaseColumns {

    /**
     * Name of the created_at column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String CREATED_AT_COLUMN = "created_at";

    /**
     * Name of the description column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String DESCRIPTION_COLUMN = "description";

    /**
     * Name of the expires_at column.
     *
     * <p>
     * This column is optional, and may be null.
     */
    public static final String EXPIRES_AT_COLUMN = "expires_at";

    /**
     * Name of the id column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String ID_COLUMN = "id";

    /**
     * Name of the pausable column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String PAUSABLE_COLUMN = "pausable";

    /**
     * Name of the paused column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String PAUSED_COLUMN = "paused";

    /**
     * Name of the source_campaign_id column.
     *
     * <p>This column is optional, and may be null.
     */
    public static final String SOURCE_CAMPAIGN_ID_COLUMN = "source_campaign_id";

    /**
     * Name of the <code>rewards</code> table.
     */
    public static final String TABLE_NAME = "rewards";

    /**
     * Name of the tags column.
     */
    public static final String TAGS_COLUMN = "tags";

    /**
     * Name of the title column.
     *
     * <p>This column is required, and is never null.
     */
    public static final String TITLE_COLUMN = "title";

    /**
     * Name of the usable column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String USABLE_COLUMN = "usable";

    /**
     * Name of the usable_as_credit column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String USABLE_AS_CREDIT_COLUMN = "usable_as_credit";

    /**
     * Name of the usable_now column.
     *
     * <p>
     * This column is required, and is never null.
     */
    public static final String USABLE_NOW_COLUMN = "usable_now";

    /**
     * Name of the value remaining amount column.
     */
    public static final String VALUE_REMAINING_AMOUNT_COLUMN = "value_remaining_amount";

    /**
     * Monitor guarding the one-time build of the content URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Volatile so the cached URI is seen fully built across threads.
     */
    private static volatile Uri cachedUri;

    /**
     * @param c a Context for getting the authority to build the ContentUri.
     * @return the {@link Uri} for the table.
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context c) {
        // Double-checked lazy init of the table URI, built from the first caller's context.
        Uri tempUri = cachedUri;
        if (tempUri == null) {
            synchronized (lock) {
                tempUri = cachedUri;

                if (tempUri == null) {
                    tempUri = LevelUpProvider.getAuthorityUri(c)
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
     * Create an insert operation for a reward and return it as a single element list.
     *
     * @param c the context.
     * @param reward the object to convert into the ContentValues for the operation.
     * @return the operation list to use with {@link android.content.ContentResolver#applyBatch}.
     */
    @NonNull
    public static ArrayList<ContentProviderOperation> buildInsertOperation(@NonNull final Context c,
            @NonNull final Reward reward) {
        // Returns a one-element list so the result can be passed straight to applyBatch or
        // combined with other operations.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        final ContentProviderOperation insertOperation = ContentProviderOperation
                .newInsert(getContentUri(c)).withValues(toContentValues(reward)).build();

        operations.add(insertOperation);

        return operations;
    }

    /**
     * Converts a {@link Reward} to {@link ContentValues}.
     *
     * @param reward the reward.
     * @return the content values
     */
    @NonNull
    public static ContentValues toContentValues(@NonNull final Reward reward) {
        // Fails fast on a null reward before any column is written.
        ArgumentChecks.checkNotNull(reward, "reward");

        final ContentValues cv = new ContentValues();

        cv.put(CREATED_AT_COLUMN, reward.getCreatedAt());

        cv.put(DESCRIPTION_COLUMN, reward.getDescription());

        ContentValuesUtils.putOrNull(cv, EXPIRES_AT_COLUMN, reward.getExpiresAt());

        cv.put(ID_COLUMN, reward.getId());

        // Boolean flags are always written, matching the never-null columns.
        cv.put(PAUSABLE_COLUMN, reward.isPausable());

        cv.put(PAUSED_COLUMN, reward.isPaused());

        ContentValuesUtils.putOrNull(cv, SOURCE_CAMPAIGN_ID_COLUMN, reward.getSourceCampaignId());

        // Tags are flattened to one comma-separated string, so ["a","b"] becomes "a,b". A tag that
        // itself contains a comma cannot be told apart when split back, and an empty tag list
        // stores "".
        final String rewardTags = TextUtils.join(",", reward.getTags());
        cv.put(TAGS_COLUMN, rewardTags);

        cv.put(TITLE_COLUMN, reward.getTitle());

        cv.put(USABLE_COLUMN, reward.isUsable());

        cv.put(USABLE_AS_CREDIT_COLUMN, reward.isUsableAsCredit());

        cv.put(USABLE_NOW_COLUMN, reward.isUsableNow());

        ContentValuesUtils.putOrNull(cv, VALUE_REMAINING_AMOUNT_COLUMN,
                reward.getValueRemainingAmount());

        return cv;
    }
}
