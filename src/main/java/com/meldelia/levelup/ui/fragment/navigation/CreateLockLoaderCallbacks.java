/*
 * Loads the stored security password preference through a cursor loader and hands its value to the
 * create-lock fragment so it can show the lock state. onCreateLoader queries the preference table
 * for the row whose key matches the password preference. onLoadFinished reads the value from the
 * first row, or uses an empty string when no row matches.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.storage.provider.PreferenceTable;
import com.meldelia.levelup.core.util.CursorUtils;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;

import java.util.Locale;

/* package */ final class CreateLockLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    /**
     * Holds the fragment whose lock state this loader updates; set once in the constructor.
     */
    final NavigationListCreateLockFragment fragment;  CreateLockLoaderCallbacks(final NavigationListCreateLockFragment navigationListCreateLockFragment) {
        fragment = navigationListCreateLockFragment;}

    @Override
    public void onLoadFinished(final android.support.v4.content.Loader loader,
                               final Object result) {
        final Cursor data = (Cursor) result;
        // Skips the update while the hosting activity is finishing, so no view work is done on a
        // closing screen.
        if (!fragment.getActivity().isFinishing()) {
            // Loader id and cursor contents, for debugging.
            final Object[] debugArgs = {loader.getId(), CursorUtils.toDebugString(data)};
            final String passcode;
            // With no matching row the passcode is empty; with several rows only the first is
            // read.
            if (data.getCount() > 0) {
                data.moveToFirst();
                // getColumnIndexOrThrow throws if the cursor lacks a value column, which is the
                // one column onCreateLoader requests.
                passcode = DatabaseHelperUtils.nonNull(data.getString(data
                        .getColumnIndexOrThrow("value")));
            } else {
                passcode = "";
            }
            NavigationListCreateLockFragment.showLockState(fragment, passcode);
        }
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(final int id,
                                                         final Bundle args) {
        final Context context = DatabaseHelperUtils.nonNull(fragment
                .getActivity().getApplicationContext());
        // The selection text is formatted with Locale.US so it does not vary with the device
        // locale, the key is bound as a selection argument, and no sort order is given.
        return new android.support.v4.content.CursorLoader(context,
                PreferenceTable.getContentUri(context),
                new String[] { "value" }, String.format(Locale.US, "%s = ?", //$NON-NLS-1$
                        "key"), new String[] { "com.meldelia.levelup.ui.storage.preference.string_security_password" }, null);
    }

    @Override
    public void onLoaderReset(final android.support.v4.content.Loader loader) {
        // This space intentionally left blank
    }
}
