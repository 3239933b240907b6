/*
 * Shows the summary row of a completed order: a title and time for when it is ready or due, and a
 * title and value for the order number. The time comes from parsing the order's ready-at string in
 * the device's default time zone, then formatting it with the device's time format.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.util.DateFormatter;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

final class SummaryLineViewHolder extends RecyclerView.ViewHolder implements
        ViewHolderBinder {

    @NonNull
    final OrderAheadAdapter owner;

    @NonNull
    private final TextView primarySubtitle;

    @NonNull
    private final TextView primaryTitle;

    @NonNull
    private final TextView secondarySubtitle;

    @NonNull
    private final TextView secondaryTitle;

    @Override
    public final void bind(@NonNull final ListItem listItem) {
        @NonNull final CompletedOrder order = ((SummaryListItem) listItem).order;
        final int primaryTitleResId;

        // Only PICKUP gets the ready-at title; every other fulfillment type, delivery included,
        // gets the estimated delivery title.
        if (order.getConveyance().getFulfillmentType() == OrderConveyance.FulfillmentType.PICKUP) {
            primaryTitleResId = LevelUpStringIds.levelup_order_ahead_completed_order_ready_at;
        } else {
            primaryTitleResId = LevelUpStringIds.levelup_order_ahead_completed_order_estimated_delivery;
        }

        this.primaryTitle.setText(primaryTitleResId);

        @Nullable
        final String readyAt = order.getReadyAt();
        // Stays true unless parsing and formatting succeed, so a null, empty or unparseable
        // ready-at string all end in the same cleared subtitle.
        boolean bad = true;

        if (!TextUtils.isEmpty(readyAt)) {
            try {
                final Date date = DateFormatter.parse(readyAt, TimeZone.getDefault());
                // DateFormat.getTimeFormat follows the user's locale and 12 or 24 hour setting, so
                // the same time may show as 5:30 PM or 17:30.
                final java.text.DateFormat timeFormat = DateFormat.getTimeFormat(owner.context);
                this.primarySubtitle.setText(timeFormat.format(date));
                bad = false;
            } catch (final ParseException e) {

                // Handled below.
            }
        }

        if (bad) {
            // Clearing is needed because rows are reused; without it, a failed parse would leave
            // the previous order's time showing.
            this.primarySubtitle.setText(null);
        }

        this.secondaryTitle.setText(this.owner.context
                .getString(LevelUpStringIds.levelup_order_ahead_completed_order_order_number));
        // The order number is shown as plain decimal text, so 1042 becomes "1042".
        this.secondarySubtitle.setText(String.valueOf(order.getOrderNumber()));
    }

    public SummaryLineViewHolder(@NonNull final OrderAheadAdapter owner,
            @NonNull final ViewGroup parent) {
        // All four text views are found once at construction, and only their text changes on each
        // bind.
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_completed_order_summary_line, parent, false));

        this.owner = owner;
        this.primaryTitle = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_summary_line_title_1);
        this.primarySubtitle = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_summary_line_subtitle_1);
        this.secondaryTitle = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_summary_line_title_2);
        this.secondarySubtitle = ViewUtils.findView(this.itemView,
                IdResources.levelup_order_ahead_completed_order_summary_line_subtitle_2);
    }
}
