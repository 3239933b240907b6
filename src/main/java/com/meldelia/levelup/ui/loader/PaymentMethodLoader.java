/*
 * Loads the stored payment method as one AbstractPaymentMethod. The query covers the whole payment
 * method table with no selection or sort order.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.PaymentMethodCursorFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.storage.provider.PaymentMethodTable;

/**
 * Loads an AbstractPaymentMethod.
 */
public final class PaymentMethodLoader extends AbstractCursorLoader<AbstractPaymentMethod> {

    /**
     * @param context An Android Context with which to get the content resolver.
     */
    public PaymentMethodLoader(final Context context) {
        super(context, PaymentMethodTable.getContentUri(context), null, null, null);
    }

    @Override
    protected final AbstractPaymentMethod buildResult(final Cursor cursor) {
        // Called only on a non-empty cursor; with no rows the loader delivers null.
        return new PaymentMethodCursorFactory(getContext()).from(cursor);
    }
}
