/*
 * Cursor adapter that fills each order row from cursor columns: the creation date in the system
 * date format, a merchant or location label, the formatted total, and a refund mark. It starts
 * with no cursor, so rows appear only after one is supplied. newView and bindView both go through
 * populateItemViews, so a freshly inflated row is filled immediately and a recycled row is
 * refilled.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.CursorUtils;
import com.meldelia.levelup.core.util.DateFormatter;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.TimeZone;

/**
 * Cursor adapter for the list of orders.
 */
final class OrderListCursorAdapter extends android.support.v4.widget.CursorAdapter {
    /**
     * Date format taken from the system settings for the adapter's context, fixed at construction.
     */
    private final DateFormat dateFormat;

    /**
     * Read once from a boolean resource; when true, rows show the merchant name instead of
     * location details.
     */
    private final boolean isMultiMerchant;

    /**
     * @param context the context
     */
    public OrderListCursorAdapter(final Context context) {
        // A null cursor and flags of 0 mean no automatic requery and no content observer
        // registration.
        super(context, null, 0);
        this.dateFormat = android.text.format.DateFormat.getDateFormat(context);
        this.isMultiMerchant =
                context.getResources()
                        .getBoolean(BoolResources.levelup_is_multi_merchant_whitelabel);
    }

    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        populateItemViews(DatabaseHelperUtils.nonNull(context), DatabaseHelperUtils.nonNull(view),
                DatabaseHelperUtils.nonNull(cursor));
    }

    @Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        final LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with attachToRoot false so that the list view attaches the row itself while the
        // parent's layout params still apply.
        final View view =
                inflater.inflate(LayoutResources.levelup_list_item_order, parent, false);

        populateItemViews(context, DatabaseHelperUtils.nonNull(view),
                DatabaseHelperUtils.nonNull(cursor));

        return view;
    }

    /**
     * Populate the given view with items from the given cursor.
     *
     * @param context the context
     * @param view the view
     * @param cursor the cursor
     */
    private void populateItemViews(final Context context, final View view,
            final Cursor cursor) {
        // The row layout has to supply all four views; a missing one yields null and fails when
        // its text or visibility is set.
        final TextView text1 = (TextView) view.findViewById(android.R.id.text1);
        final TextView text2 = (TextView) view.findViewById(android.R.id.text2);
        final TextView text3 = (TextView) view.findViewById(IdResources.levelup_list_item_order_text3);
        final ImageView refundedMark =
                (ImageView) view.findViewById(IdResources.levelup_list_item_order_refunded_mark);

        // Create the row data.
        final String isoDate = CursorUtils.getString(cursor, "created_at");
        final String merchantName = CursorUtils.getString(cursor, "merchant_name");
        final String locationName = CursorUtils.optString(cursor, "location_name");
        final String streetAddress = CursorUtils.optString(cursor, "location_street_address");
        final MonetaryValue totalAmount =
                new MonetaryValue(CursorUtils.optLong(cursor, "requested_total_amount"));

        // Any non-null refunded_at value counts as a refund, whatever the value is.
        final boolean isRefunded = !cursor.isNull(cursor.getColumnIndex("refunded_at"));

        // Populate the text fields.
        try {
            // created_at is parsed with the device's default time zone and then formatted with
            // dateFormat; on a parse failure the text keeps whatever it held before.
            text1.setText(dateFormat.format(DateFormatter.parse(isoDate,
                    DatabaseHelperUtils.nonNull(TimeZone.getDefault()))));
        } catch (final ParseException e) {
            // Leave the date empty if it can't be parsed.
        }

        // Example: in multi-merchant mode the row shows merchant_name; otherwise it shows
        // location_name, or the street address when the location name is null or empty.
        text2.setText(isMultiMerchant ? merchantName
                : !TextUtils.isEmpty(locationName) ? locationName : streetAddress);

        // Show refund icon for any order that has been refunded.
        text3.setText(totalAmount.getFormattedAmountWithCurrencySymbol(context));
        // INVISIBLE rather than GONE keeps the mark's space reserved in every row.
        refundedMark.setVisibility(isRefunded ? View.VISIBLE : View.INVISIBLE);
    }
}
