package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Base64;

import com.meldelia.levelup.core.storage.StringDecryptor;

import java.security.SecureRandom;

/**
 * The provider that the manifest registers: a {@link LevelUpProvider} that keeps the access token
 * ({@code oauths.oauth_token}) and the payment token data ({@code payment_tokens.data})
 * encrypted in the database file. Values are encrypted on insert and update and decrypted by a
 * {@link DecryptingCursor} on query.
 */
public class EncryptingLevelUpProvider extends LevelUpProvider {

    /**
     * Name of the private preferences file that holds the key. It is apart from the app's
     * preferences, which log out clears, so that values written after a log out still decrypt in
     * a later process.
     */
    private static final String KEY_FILE = "com.meldelia.levelup.core.storage.provider.key";

    private static final String KEY_NAME = "encryption_key";

    /**
     * The AES key, made once per install on first start.
     */
    /* package */static volatile byte[] encryptionKey;

    @Override
    public boolean onCreate() {
        // The base provider is set up first; the key must be set before any insert, update or
        // query touches an encrypted column.
        final boolean created = super.onCreate();
        encryptionKey = loadKey(getContext());
        return created;
    }

    @Override
    public Cursor query(@NonNull final Uri uri, final String[] projection,
            @Nullable final String selection, @Nullable final String[] selectionArgs,
            final String sortOrder) {
        final Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
        final String table = resolver.match(uri).tableName;
        final String column = encryptedColumn(table);
        if (column == null) {
            return cursor;
        }
        // A projection that leaves out the encrypted column gets the cursor as it is.
        final int index = cursor.getColumnIndex(column);
        if (index < 0) {
            return cursor;
        }
        // The same table and column as on write, so the associated data matches.
        return new DecryptingCursor(table, column, cursor, new int[] { index });
    }

    @NonNull
    @Override
    public Uri insert(@NonNull final Uri uri, @Nullable final ContentValues values) {
        return super.insert(uri, encrypt(uri, values));
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values,
            final String selection, @Nullable final String[] selectionArgs) {
        return super.update(uri, encrypt(uri, values), selection, selectionArgs);
    }

    /**
     * @return a copy of {@code values} with the table's encrypted column encrypted.
     */
    @Nullable
    private ContentValues encrypt(@NonNull final Uri uri, @Nullable final ContentValues values) {
        final String table = resolver.match(uri).tableName;
        final String column = encryptedColumn(table);
        // Null values, other tables, and an absent or null column value pass through unchanged, so
        // a cleared token stays SQL NULL.
        if (values == null || column == null || values.getAsString(column) == null) {
            return values;
        }
        // A copy, so a caller that passes the same values to update and then insert, as upsert
        // does, never has an encrypted value encrypted again.
        final ContentValues encrypted = new ContentValues(values);
        // Each write draws a fresh nonce, so one token gives different stored text each time and
        // an equality selection on this column never matches it.
        encrypted.put(column, new StringDecryptor(encryptionKey, column, table)
                .encrypt(values.getAsString(column)));
        return encrypted;
    }

    /**
     * @return the encrypted column of {@code table}, or null if it has none.
     */
    @Nullable
    private static String encryptedColumn(@NonNull final String table) {
        // These names are also the associated data: renaming the table or column leaves values
        // already stored undecryptable.
        if ("oauths".equals(table)) {
            return "oauth_token";
        }
        if (PaymentTokenTable.TABLE_NAME.equals(table)) {
            return PaymentTokenTable.DATA_COLUMN;
        }
        return null;
    }

    /**
     * @return the install's key, made and stored on first use.
     */
    @NonNull
    private static synchronized byte[] loadKey(@NonNull final Context context) {
        // Synchronized so that two first calls cannot each make and store a different key.
        final SharedPreferences preferences =
                context.getSharedPreferences(KEY_FILE, Context.MODE_PRIVATE);
        final String stored = preferences.getString(KEY_NAME, null);
        if (stored != null) {
            // The stored key serves for the whole install; losing this file leaves every encrypted
            // value undecryptable.
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        // 32 bytes selects AES-256.
        final byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        // commit() writes before returning, so the key is on disk before any value is encrypted
        // with it.
        preferences.edit().putString(KEY_NAME, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
