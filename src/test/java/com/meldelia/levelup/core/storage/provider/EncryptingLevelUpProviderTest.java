/*
 * Drives the registered content provider only through the ContentResolver, so each test sees the
 * provider as any other client does: inserts, `_count` and `limit` queries, updates, deletes,
 * batches and bulk inserts on the categories table, then the access token table's encrypted
 * column, database recreation and an unknown path. The count helper and the category row builder
 * are shared by the table tests. One test also opens the SQLite file directly, bypassing the
 * provider, to check how the token is stored.
 */
package com.meldelia.levelup.core.storage.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.core.storage.DecryptionException;
import com.meldelia.levelup.ui.loader.AccessTokenLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The app's content provider, as the manifest registers it, through the content resolver.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptingLevelUpProviderTest {

    private final Context context;
    private final ContentResolver resolver;

    /**
     * JUnit builds a new instance for each test method, so AppStart.newProcess() runs before every
     * test and the resolver is taken from the application context after that call.
     */
    public EncryptingLevelUpProviderTest() throws Exception {
        AppStart.newProcess();
        context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
    }

    /**
     * Builds a categories row from its id and name columns. The batch test relies on id being
     * unique, so reusing an id makes an insert fail.
     */
    private static ContentValues category(final long id, final String name) {
        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        return values;
    }

    /**
     * Queries the special `_count` projection and reads the first column of the first row as the
     * number of rows at uri. Try-with-resources closes the cursor even when an assertion fails.
     */
    private int count(final Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[] { "_count" }, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void servesTablesWithCountLimitUpdateDeleteAndNotification() {
        final Uri uri = CategoriesUri.getContentUri(context);
        // A one-element array lets the anonymous observer set a flag that the test method reads,
        // since captured locals must be effectively final.
        final boolean[] changed = new boolean[1];
        // notifyForDescendants is true, so notifications on URIs under the table URI also set the
        // flag.
        resolver.registerContentObserver(uri, true, new ContentObserver(null) {
            @Override
            public void onChange(final boolean selfChange) {
                changed[0] = true;
            }
        });
        final Uri first = resolver.insert(uri, category(1, "Tea"));
        resolver.insert(uri, category(2, "Coffee"));
        resolver.insert(uri, category(3, "Food"));
        // Built with a null Handler, the observer has onChange called directly in dispatchChange
        // rather than posted, so the flag can be checked right after the inserts.
        assertTrue(changed[0]);
        assertEquals(3, count(uri));

        // Three rows exist, so a limit of 2 must cap the cursor at 2 rows. Only the count is
        // asserted, not which rows come back.
        try (Cursor limited = resolver.query(uri.buildUpon().appendQueryParameter("limit", "2")
                .build(), null, null, null, "id")) {
            assertEquals(2, limited.getCount());
        }
        // first is the row URI returned by the insert, so the update touches exactly one row and
        // returns 1.
        assertEquals(1, resolver.update(first, category(1, "Loose tea"), null, null));
        try (Cursor row = resolver.query(first, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("Loose tea", row.getString(row.getColumnIndexOrThrow("name")));
        }
        // Ids 2 and 3 match `id > 1`, so 2 rows are deleted. The repeated delete finds none and
        // returns 0, showing that delete reports the rows actually removed.
        assertEquals(2, resolver.delete(uri, "id > ?", new String[] { "1" }));
        assertEquals(1, count(uri));
        assertEquals(0, resolver.delete(uri, "id > ?", new String[] { "1" }));
    }

    @Test
    public void batchAndBulkRunInOneTransaction() throws Exception {
        final Uri uri = CategoriesUri.getContentUri(context);
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        operations.add(ContentProviderOperation.newInsert(uri).withValues(category(1, "Tea"))
                .build());
        // "id" is unique: the second insert fails, and the whole batch rolls back.
        operations.add(ContentProviderOperation.newInsert(uri).withValues(category(1, "Again"))
                .build());
        try {
            // The batch goes to the authority of the categories URI. fail() throws an
            // AssertionError, which the RuntimeException catch below does not swallow, so a batch
            // that succeeds fails the test.
            resolver.applyBatch(uri.getAuthority(), operations);
            fail();
        } catch (final RuntimeException expected) {
            // The constraint violation ends the batch.
        }
        // A count of 0 shows that the first, valid insert was rolled back together with the
        // failing one.
        assertEquals(0, count(uri));

        // After the rollback the table is empty, so ids 1 and 2 no longer collide, and bulkInsert
        // returns the 2 rows it added.
        assertEquals(2, resolver.bulkInsert(uri,
                new ContentValues[] { category(1, "Tea"), category(2, "Coffee") }));
        assertEquals(2, count(uri));
    }

    @Test
    public void encryptedColumnsReadBackInClearAndStayUnreadableInTheFile() {
        final Uri tokens = ProviderUris.getAccessTokenUri(context);
        final ContentValues values = new ContentValues();
        values.put("oauth_token", "secret-access-token");
        values.put("user_id", 7);
        resolver.insert(tokens, values);

        try (Cursor cursor = resolver.query(tokens, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals("secret-access-token",
                    cursor.getString(cursor.getColumnIndexOrThrow("oauth_token")));
        }
        // The app's loader builds the model from the decrypted row.
        assertEquals("secret-access-token",
                new AccessTokenLoader(context).loadInBackground().getAccessToken());

        // Opening the file directly bypasses the provider, so the row shows the stored form of
        // oauth_token, which must not contain the plain token.
        final SQLiteDatabase file = SQLiteDatabase.openDatabase(
                context.getDatabasePath("com.meldelia.levelup.app.sqlite3").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try (Cursor raw = file.rawQuery("SELECT oauth_token FROM oauths", null)) {
            raw.moveToFirst();
            assertFalse(raw.getString(0).contains("secret-access-token"));
        }

        // A value that was not written under this install's key fails to decrypt.
        file.execSQL("UPDATE oauths SET oauth_token = 'AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA'");
        // The direct connection is closed before the provider reads the overwritten row.
        file.close();
        // Reading the overwritten column through the provider must throw a RuntimeException whose
        // cause is DecryptionException. The fail() AssertionError is not caught here.
        try (Cursor cursor = resolver.query(tokens, null, null, null, null)) {
            cursor.moveToFirst();
            cursor.getString(cursor.getColumnIndexOrThrow("oauth_token"));
            fail();
        } catch (final RuntimeException e) {
            assertTrue(e.getCause() instanceof DecryptionException);
        }
    }

    @Test
    public void recreatingTheDatabaseEmptiesItAndPreseedsTheOrderConfiguration() throws Exception {
        final ContentValues values = new ContentValues();
        values.put("oauth_token", "token");
        resolver.insert(ProviderUris.getAccessTokenUri(context), values);
        // runStartedServices is called after the insert and again after recreateDatabase, so
        // services the app started run before the next step.
        AppStart.runStartedServices();

        LevelUpProvider.recreateDatabase(context);
        AppStart.runStartedServices();

        // After recreation the token table is empty, while the order-ahead configurations table
        // holds exactly one row.
        assertEquals(0, count(ProviderUris.getAccessTokenUri(context)));
        assertEquals(1, count(
                OrderAheadConfigurationsContract.getOrderAheadConfigurationsUri(context)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void rejectsATableItDoesNotServe() {
        // A path segment the provider has no table for, under its own authority, makes query throw
        // IllegalArgumentException.
        resolver.query(LevelUpProvider.getAuthorityUri(context).buildUpon().appendPath("nope")
                .build(), null, null, null, null);
    }
}
