/*
 * Serves content Uris under one authority from a single SQLite database. Each CRUD call resolves
 * the Uri to a table through the TableResolver, runs the SQL through the AppDatabaseHelper, and
 * reports changed Uris through a per-thread PendingChangeNotifier. While that thread has a
 * transaction open, notices are held and posted only after a successful commit; they are dropped
 * on rollback. runInTransaction, applyBatch and bulkInsert open the outer transaction, and nested
 * calls on the same thread join it instead of starting another. Static helpers reach the
 * in-process provider instance through a ContentProviderClient to rebuild the database or to run
 * code inside a provider transaction.
 */
package com.meldelia.levelup.core.storage.provider;

import static com.meldelia.levelup.core.util.NullUtils.requireNonNull;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.resources.ResourceIds;
import com.meldelia.levelup.core.service.DatabasePreseedService;
import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.NullUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The LevelUp {@link android.content.ContentProvider}.
 */
@SuppressLint("Registered")
public class LevelUpProvider extends ContentProvider {
    /**
     * A projection map of columns that cannot be projected by the client directly.
     */
    @NonNull
    protected static final Map<String, String> projectionMap;

    static {
        // The map only rewrites the _count column into a COUNT(*) expression aliased back to
        // _count. query installs it only when the projection is exactly that single column, so a
        // client asking for {"_count"} gets one row holding the row count.
        final Map<String, String> projectionMapProvisional = new HashMap<>();

        // Maps the count column to a COUNT(*) expression.
        //noinspection SpellCheckingInspection
        projectionMapProvisional.put(
                "_count", String.format(Locale.US, "COUNT(*) AS %s", BaseColumns._COUNT));

        // Wrapped as unmodifiable because every query and any subclass share this one protected
        // static map.
        projectionMap = requireNonNull(Collections.unmodifiableMap(projectionMapProvisional));
    }

    /**
     * This transaction state is set per-thread. This allows us to track when a nested transaction
     * is occurring and figure out when it is ready for a notification to be posted.
     */
    private final ThreadLocal<PendingChangeNotifier> transactionState = new ThreadLocal<>();

    /**
     * The {@link Uri} which can be used to talk to this provider.
     */
    private static volatile Uri authorityUri = null;

    /**
     * The lock for lazily obtaining the authority URI.
     */
    private static final Object[] lock = new Object[] {};

    /**
     * Get the {@link Uri} which {@link ContentResolver}s should use to communicate with the
     * LevelUp content provider.
     *
     * @return the {@link Uri} assigned to the {@link LevelUpProvider}.
     */
    @NonNull
    @CheckResult
    public static Uri getAuthorityUri(@NonNull final Context context) {
        Uri inUri = authorityUri;
        if (inUri == null) {
            synchronized (lock) {
                inUri = authorityUri;
                if (inUri == null) {
                    final Uri.Builder b = new Uri.Builder();
                    b.scheme(ContentResolver.SCHEME_CONTENT);
                    b.authority(context.getString(ResourceIds.levelup_content_provider_authority));
                    inUri = requireNonNull(b.build());
                    authorityUri = inUri;
                }
            }
        }
        return inUri;
    }

    /**
     * This resolves URIs into table names and MIME types.
     */
    protected volatile TableResolver resolver;

    /**
     * This is the database helper instance that manages the schema.
     */
    private volatile AppDatabaseHelper databaseHelper;

    /**
     * Recreate the database. This will destroy and create all tables and then start preseeding
     * it.
     */
    public static void recreateDatabase(@NonNull final Context context) {
        // Acquiring a client by authority and then calling getLocalContentProvider yields the
        // provider object only when it runs in this process. The cast then gives direct access to
        // its database helper instead of going through ContentResolver calls.
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient =
                    context.getContentResolver()
                            .acquireContentProviderClient(
                                    getAuthorityUri(context).getAuthority());

            final LevelUpProvider provider =
                    (LevelUpProvider) requireNonNull(
                            requireNonNull(contentProviderClient).getLocalContentProvider());

            final SQLiteDatabase db = provider.getDatabaseHelper().getWritableDatabase();

            // Dropping and creating happen in one transaction. setTransactionSuccessful is reached
            // only if every step passes, so a failure in any of them rolls back and the old tables
            // stay in place.
            try {
                db.beginTransaction();

                provider.getDatabaseHelper().dropTables(db);

                // These three tables are dropped by name in addition to whatever the helper's
                // dropTables removes, before createTables runs on the same connection.
                db.execSQL(AppDatabaseHelper.dropTableSql("oauths"));
                db.execSQL(AppDatabaseHelper.dropTableSql("payment_tokens"));
                db.execSQL(AppDatabaseHelper.dropTableSql("preferences"));

                provider.getDatabaseHelper().createTables(db);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // The preseed service is started only after the rebuild has committed. The rebuild
            // writes to the database directly, so no change notifications are posted for it.
            DatabasePreseedService.start(provider.getAppContext());
        } finally {
            // The client is released in finally even when the rebuild throws. Android N added
            // close and deprecated release, so the call is chosen by SDK level.
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }
        }
    }

    /**
     * Run a Runnable in a transaction on the provider's database.
     *
     * @param runnable the {@link java.lang.Runnable} to run on the provider.
     */
    public static void runInProviderTransaction(@NonNull final Context context,
            @NonNull final Runnable runnable) {
        // Uses the same in-process lookup as recreateDatabase, then delegates to runInTransaction.
        // The Runnable therefore joins any transaction this thread already holds on that provider.
        ContentProviderClient contentProviderClient = null;
        try {
            contentProviderClient =
                    context.getContentResolver()
                            .acquireContentProviderClient(
                                    getAuthorityUri(context).getAuthority());

            ((LevelUpProvider) requireNonNull(
                    requireNonNull(contentProviderClient).getLocalContentProvider()))
                    .runInTransaction(runnable);
        } finally {
            if (contentProviderClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentProviderClient.close();
                } else {
                    contentProviderClient.release();
                }
            }
        }
    }

    /**
     * Runs a {@link java.lang.Runnable} in a database transaction.
     */
    public final void runInTransaction(@NonNull final Runnable runnable) {

        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        final PendingChangeNotifier transaction = getTransactionState();

        // Nesting is tracked by the per-thread notifier flag, not by SQLite. An inner call just
        // runs the Runnable, and its writes commit or roll back together with the outer
        // transaction.
        if (transaction.inTransaction) {
            // If we are already in a transaction propagate to the existing one.
            runnable.run();
        } else {
            // Once the flag is set, every insert, update or delete made by the Runnable queues its
            // Uri instead of notifying immediately.
            transaction.inTransaction = true;
            db.beginTransaction();
            try {
                runnable.run();
                db.setTransactionSuccessful();
            } catch (final Throwable e) {
                db.endTransaction();
                transaction.endTransaction(false);
                throw e;
            }
            // Commit first, then post the queued notifications, so observers that requery see the
            // committed rows.
            db.endTransaction();
            transaction.endTransaction(true);
        }
    }

    /**
     * Get the value of {@link #transactionState}, lazily instantiating it.
     */
    private PendingChangeNotifier getTransactionState() {
        // One notifier per thread per provider instance, created on first use. It stays attached
        // to the thread and is reused; endTransaction resets its flag and empties its pending set
        // between uses.
        PendingChangeNotifier inState = transactionState.get();
        if (inState == null) {
            inState = new PendingChangeNotifier(getResolver());
            transactionState.set(inState);
        }
        return inState;
    }

    @Override
    public boolean onCreate() {
        // Both fields are volatile, so binder threads that later call the CRUD methods see the
        // values stored here. The private getters depend on onCreate having run first.
        resolver = new TableResolver(getAppContext());
        databaseHelper = AppDatabaseHelper.getInstance(getAppContext());

        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void shutdown() {
        // The helper is closed after the superclass shutdown, so this provider instance should not
        // be used afterwards.
        super.shutdown();
        getDatabaseHelper().close();
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(
            @NonNull final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // The default ContentProvider.applyBatch applies each operation through this provider's
        // insert, update and delete. Wrapping the batch in one transaction makes it all-or-nothing
        // and holds every notification until commit.
        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();

        ContentProviderResult[] results;
        final PendingChangeNotifier transaction = getTransactionState();

        // When a batch runs inside runInTransaction or another batch on the same thread, it simply
        // joins the transaction already open.
        if (transaction.inTransaction) {
            results = super.applyBatch(operations);
        } else {
            try {
                db.beginTransaction();
                transaction.inTransaction = true;

                results = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } catch (final Throwable e) {
                db.endTransaction();
                transaction.endTransaction(false);
                throw e;
            }
            db.endTransaction();
            transaction.endTransaction(true);
        }

        return results;
    }

    @Override
    public int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] values) {
        int inserted = 0;

        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        final PendingChangeNotifier transaction = getTransactionState();

        // bulkInsert follows the same pattern. The default implementation calls insert once per
        // ContentValues, so all rows commit together, and each inserted row Uri is notified only
        // after commit.
        if (transaction.inTransaction) {
            inserted = super.bulkInsert(uri, values);
        } else {
            try {
                db.beginTransaction();
                transaction.inTransaction = true;
                inserted = super.bulkInsert(uri, values);
                db.setTransactionSuccessful();
            } catch (final Throwable e) {
                db.endTransaction();
                transaction.endTransaction(false);
                throw e;
            }
            db.endTransaction();
            transaction.endTransaction(true);
        }

        return inserted;
    }

    @Override
    public int delete(@NonNull final Uri uri, @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        int rowsAffected;

        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        final AppUriMatch match = getTableResolver().match(uri);

        // The list of affected rows is the set of rows that match the WHERE clause
        // When the WHERE clause is omitted, all rows in the table are present in the set.
        if (null == selection) {
            //noinspection SpellCheckingInspection
            rowsAffected = db.delete(match.tableName, match.isIdUri
                    ? NullUtils.format("%s = %s", BaseColumns._ID, uri.getLastPathSegment())
                    : "1", null);
        } else {
            // With a selection, the id segment of an id Uri is not added; only the caller's clause
            // decides which rows are deleted.
            rowsAffected = db.delete(match.tableName, selection, selectionArgs);
        }

        // Notifies on the caller's Uri only when at least one row went away. Inside a transaction
        // the notice waits for commit.
        if (rowsAffected > 0) {
            getTransactionState().notifyChange(requireNonNull(uri));
        }

        return rowsAffected;
    }

    @Override
    public String getType(@NonNull final Uri uri) {
        return getTableResolver().match(uri).mimeType;
    }

    @NonNull
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        final AppUriMatch match = getTableResolver().match(uri);

        // insertOrThrow throws SQLException instead of returning -1, so rowId is always a real
        // row. A failure propagates and, inside a transaction, triggers the rollback in the catch
        // blocks above.
        final long rowId = db.insertOrThrow(match.tableName, null, values);

        // The returned Uri is the match's base Uri with the new id appended; row 7 gives …/7. The
        // change notice is sent on that row Uri rather than on the Uri passed in.
        final Uri resultUri = requireNonNull(ContentUris.withAppendedId(match.uri, rowId));

        getTransactionState().notifyChange(resultUri);

        return resultUri;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks SQLite to free memory it does not need, in addition to the superclass handling.
        SQLiteDatabase.releaseMemory();
    }

    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs, final String sortOrder) {
        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();

        // In strict mode the builder checks the caller's selection for syntax that would close its
        // WHERE clause.
        if (BuildFlags.isStrictModeEnabled()) {
            builder.setStrict(true);
        }

        // Only the exact projection {_count} is rewritten. Any other projection, including _count
        // mixed with other columns, is passed through unchanged.
        if (null != projection && 1 == projection.length) {
            if (BaseColumns._COUNT.equals(projection[0])) {
                builder.setProjectionMap(projectionMap);
            }
        }

        final AppUriMatch match = getTableResolver().match(uri);
        builder.setTables(match.tableName);

        // An id filter added with appendWhere is ANDed with the caller's selection, so an id Uri
        // never returns rows outside that id.
        if (match.isIdUri) {
            //noinspection SpellCheckingInspection
            builder.appendWhere(
                    String.format(Locale.US, "%s = %s",
                            BaseColumns._ID, uri.getLastPathSegment()));
        }

        // An optional limit query parameter, such as ?limit=10, becomes the SQL LIMIT. When it is
        // absent, getQueryParameter returns null and no limit applies.
        final String limit = uri.getQueryParameter("limit");

        final Cursor cursor = builder.query(
                db, projection, selection, selectionArgs,
                null, null, sortOrder, limit);

        // Registers the cursor on the queried Uri, so notifications from the write paths tell its
        // observers to reload.
        cursor.setNotificationUri(getResolver(), uri);

        return cursor;
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values,
            final String selection, @Nullable final String[] selectionArgs) {
        int rows = 0;

        final SQLiteDatabase db = getDatabaseHelper().getWritableDatabase();
        final AppUriMatch match = getTableResolver().match(uri);

        // For an id Uri, the id test is combined with the caller's selection in parentheses so an
        // OR inside it cannot widen the match. For example, id 5 and "a=1 OR b=2" give "_id = 5
        // AND (a=1 OR b=2)".
        if (match.isIdUri) {
            final String rowId = uri.getLastPathSegment();
            String custSelection;
            if (!TextUtils.isEmpty(selection)) {
                custSelection = NullUtils.format(
                        "%s = %s AND (%s)",
                        BaseColumns._ID, rowId, selection);
            } else {
                custSelection = NullUtils.format(
                        "%s = %s",
                        BaseColumns._ID, rowId);
            }

            rows = db.update(match.tableName, values, custSelection, selectionArgs);
        } else {
            // For a table Uri, the caller's selection is used as is; a null selection updates
            // every row.
            rows = db.update(match.tableName, values, selection, selectionArgs);
        }

        // As in delete, a notice is queued or sent only when at least one row actually changed.
        if (rows > 0) {
            getTransactionState().notifyChange(requireNonNull(uri));
        }

        return rows;
    }

    @NonNull
    private Context getAppContext() {
        return requireNonNull(getContext());
    }

    @NonNull
    private ContentResolver getResolver() {
        return requireNonNull(getAppContext().getContentResolver());
    }

    @NonNull
    private AppDatabaseHelper getDatabaseHelper() {
        // The volatile fields are read through these getters so each use passes through the same
        // non-null check.
        return requireNonNull(databaseHelper);
    }

    @NonNull
    private TableResolver getTableResolver() {
        return requireNonNull(resolver);
    }
}
