/*
 * Loads the user's saved addresses from a content URI with the given selection and arguments. The
 * resulting cursor is turned into a list of addresses by UserAddressCursorFactory.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meldelia.levelup.core.model.factory.cursor.UserAddressCursorFactory;
import com.meldelia.levelup.ui.loader.AbstractCursorLoader;

import java.util.Collections;

/* package */final class UserAddressLoader extends AbstractCursorLoader {

    final AddressLoaderCallbacks fragment;

    /* package */UserAddressLoader(AddressLoaderCallbacks fragment, Context context, Uri uri,
            String selection, String[] selectionArgs) {

        super(context, uri, selection, selectionArgs, null);
        this.fragment = fragment;
    }

    @Override
    protected final Object buildResult(Cursor c) {
        return new UserAddressCursorFactory(getContext()).fromList(c);
    }

    @Override
    protected final Object getEmptyResult() {
        // The empty result is an immutable empty list, not null, so receivers can treat it like
        // any other address list without modifying it.
        return Collections.emptyList();
    }
}
