package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.Scan;
import com.meldelia.levelup.core.model.factory.cursor.ScanCursorFactory;
import com.meldelia.levelup.core.storage.provider.ScanTable;

import java.util.Locale;

/**
 * This loader is used to lookup a specific Scan.
 * <p>
 * The rows of the {@link ScanTable} are sorted by descending id, so the scan with the largest id
 * is loaded.
 */
public final class ScanLoader extends AbstractCursorLoader<Scan> {


    /**
     * The cursor factory used to build a {@link Scan} from the sqlite cursor.
     */
    private final ScanCursorFactory cursorFactory;

    /**
     * @param context A context to query against.
     */
    public ScanLoader(final Context context) {
        // With descending id order the first row, which is the only one read, is the scan with the
        // largest id. %S upper-cases the column name, which SQLite matches without regard to case.
        super(context, ScanTable.getContentUri(context), null, null,
                String.format(Locale.US, "%S DESC", BaseColumns._ID));
        // The context is set by super, so the factory can be built here, once for the loader's
        // lifetime.
        cursorFactory = new ScanCursorFactory(getContext());
    }

    @SuppressWarnings("null")
    @Override
    protected final Scan buildResult(final Cursor cursor) {
        // Only the first row is read. Other scans are ignored.
        return cursorFactory.from(cursor);
    }

}
