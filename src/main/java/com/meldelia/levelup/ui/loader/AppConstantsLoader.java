/*
 * Loads the app constants from the provider as one AppConstants model. The query covers every row
 * of the app constants URI, and the model is built from the cursor once it sits on its first row.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.factory.cursor.AppConstantsCursorFactory;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;

/**
 * Loader for app constants.
 */
public final class AppConstantsLoader extends AbstractCursorLoader<AppConstants> {

    @Override
    protected final AppConstants buildResult(final Cursor cursor) {
        return new AppConstantsCursorFactory(getContext()).from(cursor);
    }

    /**
     * @param context A context to query against.
     */
    public AppConstantsLoader(final Context context) {
        // The null selection, arguments and sort order mean all rows in the provider's default
        // order.
        super(context, AppConstantsContract.getAppConstantsUri(context), null, null, null);
    }
}
