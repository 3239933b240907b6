/*
 * Reads the stored lock PIN from the preference content provider and hands it to the fragment.
 * onCreateLoader queries only the "value" column of the row whose key equals the security password
 * preference name. onLoadFinished passes the first row's value to setPin, or an empty string when
 * no row matches.
 */
package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.storage.provider.PreferenceTable;
import com.meldelia.levelup.core.util.CursorUtils;

import java.util.Locale;

/**
 * Load the stored password.
 */
final class LockPasswordLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLockFragment fragment;

    /**
     * @param outer the containing fragment
     */
    LockPasswordLoaderCallbacks(
            final AbstractLockFragment outer) {
        fragment = outer;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" }) final int id,
            @SuppressWarnings("checkstyle:hiddenfield") final Bundle args) {
        final String selection = String.format(Locale.US, "%s = ?", "key");
        final String[] selectionArgs =
                { "com.meldelia.levelup.ui.storage.preference.string_security_password" };
        final String[] projection = { "value" };

        // The loader and the content URI both use the application context, and no sort order is
        // given because only the first row is read.
        return new CursorLoader(
                fragment.getActivity().getApplicationContext(),
                PreferenceTable.getContentUri(fragment.getActivity().getApplicationContext()),
                projection, selection, selectionArgs, null);
    }

    @Override
    public final void onLoaderReset(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Loader<Cursor> loader) {
        // Do nothing.
    }

    @Override
    public final void onLoadFinished(
            final Loader<Cursor> loader,
            @SuppressWarnings("checkstyle:hiddenfield") final Cursor data) {
        String pin = "";

        Object[] args = { loader.getId(), CursorUtils.describeCursor(data) };

        // An empty cursor leaves the pin as the empty string, and getColumnIndexOrThrow throws if
        // the cursor has no value column.
        if (data.getCount() > 0) {
            data.moveToFirst();
            pin = data.getString(data.getColumnIndexOrThrow("value"));
        }

        fragment.setPin(pin);
    }
}
