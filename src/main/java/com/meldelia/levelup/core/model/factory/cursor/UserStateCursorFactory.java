package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.core.storage.provider.UserStateTable;

/**
 * Builds {@link UserState}s from rows of the {@code user_states} table, as
 * {@link UserStateTable#toContentValues(UserState)} writes them.
 */
public final class UserStateCursorFactory extends AbstractCursorModelFactory<UserState> {

    /**
     * @param context the context the user states are read in.
     */
    public UserStateCursorFactory(@NonNull final Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected UserState createFrom(@NonNull final Cursor cursor) {
        // The arguments go in the constructor's order. Four int columns sit side by side, so
        // swapping two of them compiles and silently mixes the counts.
        return new UserState(getLong(cursor, "campaign_id"),
                getDouble(cursor, "current_cycle_percent_complete"),
                getInt(cursor, "current_cycle_visit_number"),
                getInt(cursor, "num_qualified_visits"),
                getInt(cursor, "num_visits_from_next_reward"),
                getInt(cursor, "visit_number_of_next_reward"));
    }
}
