package com.meldelia.levelup.ui.loader;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

import com.meldelia.levelup.core.storage.provider.LevelUpProvider;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A base loader class used to load arbitrary {@link Cursor}s.
 * <p>
 * Subclasses must implement {@link #buildResult(Cursor)} to convert a {@link Cursor} to an Object.
 * <p>
 * Subclasses may also optionally implement {@link #getEmptyResult()} to return an object to be
 * loaded when the query returns no rows.
 * <p>
 * Note: The {@link LoaderContentObserver} used in this class delivers its change notifications on
 * the main thread.
 *
 * @param <T> the type of data loaded by this loader.
 */
public abstract class AbstractCursorLoader<T> extends AsyncTaskLoader<T> {

    /**
     * The {@link Uri} from which the {@link Cursor} will be loaded.
     */
    final Uri uri;

    /**
     * The filter expression describing which rows to return.
     */
    final String selection;

    /**
     * The sort order for the returned rows.
     */
    final String sortOrder;

    /**
     * The names of the columns to be returned by the query.
     */
    final String[] projection;

    /**
     * An optional array of string arguments used in the selection.
     */
    final String[] selectionArgs;

    /**
     * A {@link LoaderContentObserver} used to observe changes in the content represented by
     * {@link #uri}.
     */
    private final LoaderContentObserver contentObserver;

    /**
     * Singleton storage for the cached result.
     */
    private final AtomicReference<T> cachedResult = new AtomicReference<T>();

    /**
     * Singleton flag if the loader has a cached result.
     */
    private final AtomicBoolean hasResult = new AtomicBoolean();

    /**
     * Create a new CursorLoader to run the provided query.
     *
     * @param context The context to use for the content resolver.
     * @param contentUri the uri to query.
     * @param selection the query selection, or {@code null} if none.
     * @param selectionArgs the query selection arguments, or {@code null} if none.
     * @param sortOrder the query sort order, or {@code null} if none.
     */
    public AbstractCursorLoader(final Context context, final Uri contentUri,
            final String selection, final String[] selectionArgs,
            final String sortOrder) {
        // Holding the application context rather than the caller's keeps a short-lived activity
        // from being retained by this loader.
        super(context.getApplicationContext());
        contentObserver = new LoaderContentObserver(this);
        uri = contentUri;
        // The projection is always null, so every query returns all columns.
        projection = null;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }


    /**
     * Return the object result of the query from the cursor loader.
     */
    @Override
    public final T loadInBackground() {

        // The runnable writes at most one element here. An empty list means a null result, either
        // from an empty query whose getEmptyResult returned null or from a run that added nothing.
        final ArrayList<T> list = new ArrayList<T>();

        final QueryRunnable queryRunnable = new QueryRunnable(this, list);

        // The query and the result building run inside one provider transaction.
        LevelUpProvider.runInProviderTransaction(getContext(), queryRunnable);

        // When the list is empty the result is null, and deliverResult still caches that null as
        // a real result.
        return !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Cache the result and deliver it, ignoring results if we've been stopped or reset.
     *
     * @param result The result data to provide.
     */
    @Override
    public final void deliverResult(final T result) {
        // A reset loader drops the result without caching it. This keeps a late load from filling
        // the cache after onReset has cleared it.
        if (isReset()) {
            // The loader has been reset; ignore the result.
            return;
        }
        // The result is cached even when the loader is stopped, so onLoadInBackground can hand it
        // back on the next start without running the query again.
        cachedResult.set(result);
        hasResult.set(true);
        if (isStarted()) {
            // The loader is started, so we can deliver the result.
            super.deliverResult(result);
        }
    }

    /**
     * Invalidate the cached result when the observed content changes.
     */
    @Override
    public final void onContentChanged() {
        // Only the flag is cleared and the stale value is left in place, which is enough for
        // onLoadInBackground to fall back to the parent.
        hasResult.set(false);
        super.onContentChanged();
    }

    /**
     * Get the cached result if there is one, otherwise the parent's result.
     *
     * @return the cached data or the parent's data.
     */
    @SuppressWarnings("null")
    @Override
    protected final T onLoadInBackground() {
        // A cached null counts as a valid result when hasResult is set.
        return hasResult.get() ? cachedResult.get() : super.onLoadInBackground();
    }

    /**
     * Cancel a load in progress, stop observing the content and drop the cached result.
     */
    @Override
    protected final void onReset() {
        // onStopLoading is called first so that a load already running cannot deliver after the
        // reset.
        super.onReset();
        onStopLoading();
        // Unregistering here pairs with the registration in onStartLoading. Without it the
        // observer would keep this loader reachable and keep reloading it.
        getContext().getContentResolver().unregisterContentObserver(contentObserver);
        clearCachedResult();
    }

    /**
     * Observe the content represented by {@link #uri} and start a load.
     */
    @Override
    protected final void onStartLoading() {
        // The observer is registered once per start, for the whole subtree below uri, because the
        // true flag includes descendant URIs; an earlier start's registration is dropped first.
        super.onStartLoading();

        final Context context = getContext();
        context.getContentResolver().unregisterContentObserver(contentObserver);
        context.getContentResolver().registerContentObserver(uri, true, contentObserver);

        // If the content changed while the loader was stopped, the cached result is stale and has
        // to be dropped before the load.
        if (takeContentChanged()) {
            clearCachedResult();
        }

        // A load is always forced on start, even when a cached result exists.
        forceLoad();
    }

    /**
     * Prevent a load in progress from being delivered.
     */
    @Override
    protected final void onStopLoading() {
        super.onStopLoading();
        // Cancelling here keeps a load that was started before the stop from delivering after it.
        cancelLoad();
    }

    /**
     * Invalidate the cached result.
     */
    private void clearCachedResult() {
        cachedResult.set(null);
        hasResult.set(false);
    }

    /**
     * Run the query for this loader.
     *
     * @param resolver The resolver on which to query.
     * @param contentUri The content uri to query.
     * @param proj The list of columns to put into the cursor. If {@code null} all columns are
     *        included.
     * @param where A filter declaring which rows to return, formatted as an SQL WHERE clause
     *        (excluding the WHERE itself). Passing {@code null} will return all rows for the given
     *        URI.
     * @param selArgs The arguments for the where clause, or {@code null} if none.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the
     *        ORDER BY itself). Passing {@code null} will use the default sort order, which may be
     *        unordered.
     * @return A queried {@link Cursor} conforming to the given database query.
     */
    /* package */Cursor queryCursor(final ContentResolver resolver,
            final Uri contentUri, final String[] proj, final String where,
            final String[] selArgs,
            final String sortOrder) {
        // Subclasses override this method to replace or combine queries. The returned cursor is
        // closed by the caller.
        return resolver.query(contentUri, proj, where, selArgs, sortOrder);
    }

    /**
     * Build an object from the given cursor for use with this loader.
     * <p>
     * This method will only be called when the cursor is non-empty.
     * <p>
     * Note: This method should <strong>NOT</strong> close the given cursor.
     *
     * @param cursor the cursor.
     * @return an object representing the provided cursor.
     */
    protected abstract T buildResult(Cursor cursor);

    /**
     * Return a default empty result to be delivered if the query returned no rows.
     */
    @SuppressWarnings("static-method")
    protected T getEmptyResult() {
        // A null default means an empty query gives the loader a null result.
        return null;
    }
}
