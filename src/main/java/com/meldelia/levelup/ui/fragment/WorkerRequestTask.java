/*
 * Background task that runs one network request for the worker fragment, parses the response off
 * the main thread, and delivers the response and parsed result back to the fragment. Before the
 * request it records in the fragment's cache helper whether matching cached rows exist. After a
 * successful parse it stores the last-update time for that content. Both results travel as a
 * two-element array to onPostExecute, which hands them to the fragment.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Parcelable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.core.net.RequestManager;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.LastUpdatesColumns;
import com.meldelia.levelup.ui.callback.LevelUpWorkerCallback;
import com.meldelia.levelup.ui.fragment.util.LevelUpWorkerFragmentCacheHelper;

import java.util.Date;

final class WorkerRequestTask extends AsyncTask {
    final LevelUpWorkerFragment fragment;
    private final Context context;
    private final LevelUpWorkerCallback<?> callback;

    WorkerRequestTask(LevelUpWorkerFragment levelUpWorkerFragment) {
        this.fragment = levelUpWorkerFragment;
        this.context = levelUpWorkerFragment.getActivity().getApplicationContext();
        // The callback is captured when the task is built, so changing the fragment's callback
        // later does not affect a task already running.
        this.callback = levelUpWorkerFragment.mCallback;
    }

    WorkerRequestTask(LevelUpWorkerFragment levelUpWorkerFragment, byte ignored) {
        this(levelUpWorkerFragment);
    }

    @Override // android.os.AsyncTask
    protected final Object doInBackground(Object[] requests) {
        return executeRequest((AbstractRequest[]) requests);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(Object result) {
        Object[] results = (Object[]) result;
        super.onPostExecute(results);
        LevelUpWorkerFragment.setResponse(this.fragment, (LevelUpResponse) results[0], (Parcelable) results[1]);
    }

    private Object[] executeRequest(AbstractRequest... abstractRequestArr) {
        // Only the first request passed to execute is used.
        AbstractRequest abstractRequest = abstractRequestArr[0];
        LevelUpWorkerFragmentCacheHelper cacheHelper = this.fragment.mCacheHelper;
        Context cacheContext = this.context;
        // Checks whether cached content already exists.
        if (cacheHelper.contentUri != null) {
            Cursor cursor = null;
            try {
                cursor = cacheContext.getContentResolver().query(cacheHelper.contentUri, null, cacheHelper.selection, cacheHelper.selectionArgs, null);
                // isCached becomes true when the query returns at least one row: 3 rows give true
                // and 0 rows give false.
                cacheHelper.isCached.set(cursor.getCount() > 0);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        LevelUpResponse response = RequestManager.getInstance(this.context).execute(abstractRequest);
        Parcelable parcelable = null;
        try {
            parcelable = this.callback.parseInBackground(this.context, response);
            LevelUpWorkerFragmentCacheHelper timestampHelper = this.fragment.mCacheHelper;
            Context timestampContext = this.context;
            // Records when this content was last fetched.
            if (timestampHelper.contentUri != null) {
                // The timestamp row is upserted with content_id as the key column. This runs only
                // after parsing succeeds, so a ResponseException leaves the previous timestamp as
                // it was.
                ContentValuesUtils.upsert(timestampContext, LastUpdatesColumns.getContentUri(timestampContext),
                        LastUpdatesColumns.buildContentValues(timestampHelper.contentUri, timestampHelper.selection, timestampHelper.selectionArgs, new Date()),
                        "content_id");
            }
        } catch (ResponseException e) {
            // A parse failure swaps in the response carried by the exception and leaves the parsed
            // result null, so the fragment still receives a response.
            LevelUpResponse errorResponse = e.response;
            response = errorResponse;
        }
        return new Object[]{response, parcelable};
    }
}
