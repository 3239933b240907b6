package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.model.factory.cursor.RewardCursorFactory;
import com.meldelia.levelup.core.storage.provider.RewardTable;

import java.util.List;

/**
 * A loader that loads the rewards stored in the RewardTable. To get the rewards for the current
 * user, this loader queries with a null selection on the RewardTable.
 */
public final class RewardListLoader extends com.meldelia.levelup.ui.loader.AbstractCursorLoader<RewardList> {

    @Override
    protected final RewardList getEmptyResult() {
        // With no rows the result is an empty list rather than null, so callers can iterate it
        // without a null check.
        return new RewardList();
    }

    @Override
    protected final RewardList buildResult(final Cursor cursor) {
        // The factory reads every row from the cursor. QueryRunnable has moved the cursor to the
        // first row beforehand.
        final RewardCursorFactory factory = new RewardCursorFactory(getContext());
        final List<Reward> rewardsList = factory.fromList(cursor);

        return new RewardList(rewardsList);
    }

    /**
     * @param context a context to query against.
     */
    public RewardListLoader(final Context context) {
        // A null selection returns every reward row in the table.
        super(context, RewardTable.getContentUri(context), null, null, null);
    }
}
