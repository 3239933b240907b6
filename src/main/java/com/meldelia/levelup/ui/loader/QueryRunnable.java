/*
 * Runs a loader's query and puts at most one result into the shared list that loadInBackground
 * reads afterwards. That result is the built object for a non-empty cursor, or otherwise the
 * loader's empty result when it is non-null.
 */
package com.meldelia.levelup.ui.loader;

import android.database.Cursor;

import java.util.ArrayList;

/* package */final class QueryRunnable implements Runnable {

    final AbstractCursorLoader loader;

    final ArrayList results;

    QueryRunnable(final AbstractCursorLoader l, final ArrayList a) {
        loader = l;
        results = a;
    }

    @SuppressWarnings("null")
    @Override
    public final void run() {
        Cursor resultCursor = null;

        try {
            resultCursor = loader.queryCursor(loader.getContext().getContentResolver(),
                    loader.uri, loader.projection, loader.selection,
                    loader.selectionArgs, loader.sortOrder);

            if (resultCursor.getCount() > 0) {
                // A fresh cursor starts before the first row, so it is moved there before
                // buildResult reads it.
                resultCursor.moveToFirst();
                results.add(loader.buildResult(resultCursor));
            } else {
                final Object defaultObject = loader.getEmptyResult();

                /*
                 * If a default object has been provided, add it to the collection of results to
                 * return. If it was null, no result is added.
                 */
                if (null != defaultObject) {
                    results.add(defaultObject);
                }
            }
        } finally {
            // The cursor is closed in every case, so buildResult must not close it itself.
            if (null != resultCursor) {
                resultCursor.close();
            }
        }
    }
}
