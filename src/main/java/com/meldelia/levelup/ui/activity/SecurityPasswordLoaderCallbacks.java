/*
 * Reads the stored security PIN through a CursorLoader over the preference provider and hands it
 * to the security-check fragment, which then decides whether to lock. The query selects the row
 * whose key column equals one fixed preference key and projects only its value column.
 */
package com.meldelia.levelup.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;

import com.meldelia.levelup.core.storage.provider.PreferenceTable;

import java.util.Locale;

/**
 * Loads the stored security password from the preference provider and passes
 * it to the {@link AbstractSecureLevelUpActivity.SecurityCheckFragment}.
 */
final class SecurityPasswordLoaderCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The fragment receiving the password.
     */
    final AbstractSecureLevelUpActivity$SecurityCheckFragment fragment;

    /**
     * Default constructor.
     *
     * @param fragment The fragment receiving the password.
     */
    /* Package */SecurityPasswordLoaderCallbacks(
            final AbstractSecureLevelUpActivity$SecurityCheckFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @MainThread
    public void onLoadFinished(final android.support.v4.content.Loader loader, final Object data) {
        final Cursor cursor = (Cursor) data;
        final String pin;

        // Only the first row is used; with no rows the PIN becomes the empty string, never null.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Throws IllegalArgumentException if the cursor lacks a "value" column, which the
            // projection in onCreateLoader supplies.
            pin = cursor.getString(cursor.getColumnIndexOrThrow("value"));
        } else {
            pin = "";
        }

        // The PIN is stored before lockIfNeeded so that the check sees the freshly loaded value.
        fragment.pin = pin;
        fragment.lockIfNeeded();
    }

    @MainThread
    @NonNull
    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(final int id,
                                                     final Bundle args) {
        // Produces "key = ?"; the key itself is bound as a selection argument rather than written
        // into the string.
        final String selection = String.format(Locale.US, "%s = ?", "key");

        // Needs the fragment to be attached, since getActivity() is dereferenced twice here.
        return new android.support.v4.content.CursorLoader(fragment.getActivity().getApplicationContext(),
                PreferenceTable.getContentUri(fragment.getActivity().getApplicationContext()),
                new String[] { "value" }, selection,
                new String[] { "com.meldelia.levelup.ui.storage.preference.string_security_password" }, null);
    }

    @CallSuper
    @MainThread
    @Override
    public void onLoaderReset(final android.support.v4.content.Loader loader) {
        // Pass
    }
}
