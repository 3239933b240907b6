package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.storage.provider.RewardTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds {@link Reward}s from rows of the {@code rewards} table, as
 * {@link RewardTable#toContentValues(Reward)} writes them: the tags are joined with commas and
 * the flags are 0/1.
 */
public final class RewardCursorFactory extends AbstractCursorModelFactory<Reward> {

    /**
     * @param context the context the rewards are read in.
     */
    public RewardCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected Reward createFrom(@NonNull final Cursor cursor) {
        // The reward id is read as a String, while the source campaign id and remaining value are
        // nullable longs. The boolean flags form two adjacent runs whose order must match the
        // Reward constructor, since a swap compiles.
        return new Reward(getString(cursor, RewardTable.CREATED_AT_COLUMN),
                getString(cursor, RewardTable.DESCRIPTION_COLUMN),
                getString(cursor, RewardTable.EXPIRES_AT_COLUMN),
                getString(cursor, RewardTable.ID_COLUMN),
                getBoolean(cursor, RewardTable.PAUSABLE_COLUMN),
                getBoolean(cursor, RewardTable.PAUSED_COLUMN),
                getNullableLong(cursor, RewardTable.SOURCE_CAMPAIGN_ID_COLUMN),
                parseTags(getString(cursor, RewardTable.TAGS_COLUMN)),
                getString(cursor, RewardTable.TITLE_COLUMN),
                getBoolean(cursor, RewardTable.USABLE_COLUMN),
                getBoolean(cursor, RewardTable.USABLE_AS_CREDIT_COLUMN),
                getBoolean(cursor, RewardTable.USABLE_NOW_COLUMN),
                getNullableLong(cursor, RewardTable.VALUE_REMAINING_AMOUNT_COLUMN));
    }

    /**
     * @param joined the tags as stored, joined with commas, or {@code null}.
     * @return the tags, in order; empty for no tags.
     */
    @NonNull
    private static List<String> parseTags(@Nullable final String joined) {
        // Null and the empty string both mean no tags. A list holding one empty tag also joins to
        // "", so it reads back as empty. Tags must not contain commas: one that did would come
        // back as two tags.
        if (null == joined || joined.isEmpty()) {
            return new ArrayList<String>();
        }

        // The limit of -1 keeps empty tags, so a joined list splits back into the same tags.
        return new ArrayList<String>(Arrays.asList(joined.split(",", -1)));
    }
}
