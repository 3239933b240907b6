/*
 * Turns one row of the orders table into an Order. The only step is createFrom, which reads each
 * column by name through the inherited helpers and passes the values in constructor order, so the
 * factory keeps no state of its own.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.storage.provider.OrderTable;

/**
 * Builds {@link Order}s from rows of the {@code orders} table, as
 * {@link OrderTable#toContentValues(Order)} writes them: each money column holds cents and is SQL
 * NULL when the amount is absent.
 */
public final class OrderCursorFactory extends AbstractCursorModelFactory<Order> {

    /**
     * @param context the context the orders are read in.
     */
    public OrderCursorFactory(@NonNull final Context context) {
        // This subclass adds no fields, so the superclass constructor is the only setup it needs.
        super(context);
    }

    /**
     * Reads only the columns of the row the cursor is on, and builds one Order from them.
     */
    @NonNull
    @Override
    protected Order createFrom(@NonNull final Cursor cursor) {
        // The arguments are positional and many share a type (String, MonetaryValue, nullable
        // Long), so swapping two of them still compiles but fills the wrong fields; keep this
        // order matched to the Order constructor's parameters.
        return new Order(getMonetaryValue(cursor, "balance_amount"),
                getString(cursor, "bundle_closed_at"),
                getString(cursor, "bundle_descriptor"),
                getMonetaryValue(cursor, "contribution_amount"),
                getString(cursor, "contribution_target_name"),
                getString(cursor, "created_at"),
                getMonetaryValue(cursor, "credit_applied_amount"),
                getMonetaryValue(cursor, "credit_earned_amount"),
                getMonetaryValue(cursor, "display_balance_amount"),
                getString(cursor, "location_extended_address"),
                getString(cursor, "location_locality"),
                getString(cursor, "location_name"),
                getString(cursor, "location_postal_code"),
                getString(cursor, "location_region"),
                getString(cursor, "location_street_address"),
                getNullableLong(cursor, "location_id"),
                getString(cursor, "merchant_name"),
                getNullableLong(cursor, "merchant_id"),
                getString(cursor, "refunded_at"),
                getMonetaryValue(cursor, "requested_spend_amount"),
                getMonetaryValue(cursor, "requested_total_amount"),
                getMonetaryValue(cursor, "spend_amount"),
                getMonetaryValue(cursor, "tip_amount"),
                getMonetaryValue(cursor, "total_amount"),
                getString(cursor, "transacted_at"),
                getString(cursor, "uuid"));
    }
}
