package com.meldelia.levelup.core.storage.provider;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.meldelia.levelup.core.storage.DecryptionException;
import com.meldelia.levelup.core.storage.StringDecryptor;

import java.util.Arrays;

/* package */final class DecryptingCursor extends CursorWrapper {
    /* package */final int[] mEncryptedColumns;

    private final String mColumnName;
    private final String mTableName;

    /**
     * Create a {@link DecryptingCursor}.
     *
     * @param tableName the table name.
     * @param columnName the column name.
     * @param cursor the original cursor.
     * @param encryptedColumns the set of columns which are encrypted.
     */
    public DecryptingCursor(final String tableName, final String columnName,
            final Cursor cursor,
            final int[] encryptedColumns) {
        super(cursor);
        Arrays.sort(encryptedColumns);
        // The caller's array is sorted in place and kept, not copied, because binarySearch in
        // getString needs sorted input. Later changes by the caller would affect which columns are
        // decrypted.
        mEncryptedColumns = encryptedColumns;
        mTableName = tableName;
        mColumnName = columnName;
    }

    @Override
    public final String getString(final int i) {
        // A null value is returned unchanged and is never passed to the decryptor.
        String string = super.getString(i);
        if (null != string) {

            // Only columns in the encrypted set are decrypted.
            final int index = Arrays.binarySearch(mEncryptedColumns, i);

            if (index >= 0) {
                try {
                    // A new decryptor is built for each call, using the table and column names
                    // given to the constructor rather than per-index names.
                    final StringDecryptor se = new StringDecryptor(EncryptingLevelUpProvider.encryptionKey,
                            mColumnName, mTableName);
                    string = se.decrypt(string);
                } catch (final DecryptionException e) {
                    // A failed decryption becomes an unchecked exception, since getString cannot
                    // declare a checked one.
                    throw new RuntimeException(e);
                }
            }
        }

        return string;
    }
}
