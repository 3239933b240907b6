/*
 * Loads the order ahead cart by querying the cart items content URI with no selection, arguments
 * or sort order, then turning the cursor into a list through a cursor factory; an empty list
 * serves as the empty result.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.OrderAheadCartItemCursorFactory;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemsContract;

import java.util.Collections;

/**
 * Loads the order ahead cart.
 */
public final class OrderAheadCartItemLoader extends AbstractCursorLoader {

    /**
     * @param ctx a {@link Context} object.
     */
    public OrderAheadCartItemLoader(final Context ctx) {
        super(ctx, OrderAheadCartItemsContract.getOrderAheadCartItemsUri(ctx), null, null, null);
    }

    @Override
    protected Object buildResult(final Cursor cursor) {
        // A fresh factory bound to the loader's context is built for each load and converts the
        // cursor into a list of cart items.
        return new OrderAheadCartItemCursorFactory(getContext()).fromList(cursor);
    }

    @Override
    protected Object getEmptyResult() {
        return Collections.emptyList();
    }
}
