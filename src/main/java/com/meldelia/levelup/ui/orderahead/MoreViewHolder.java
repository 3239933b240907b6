package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.adapter.ItemExpandCallback;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * View holder for the "more" row; a click asks the listener to expand the item at its position.
 */
public final class MoreViewHolder extends OrderAheadViewHolder {

    /**
     * The listener the information gets reported back to.
     */
    @NonNull
    final ItemExpandCallback listener;

    /**
     * The associated item's position
     */
    int position;

    /**
     * Constructor.
     *
     * @param parent {@link ViewGroup} of contained view
     * @param listener The listener to inform the activity to update
     */
    public MoreViewHolder(@NonNull final ViewGroup parent, @NonNull final ItemExpandCallback listener) {
        // The row is inflated unattached so the RecyclerView controls when it joins the parent.
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_more,
                parent,
                false));
        // The listener is read by MoreClickListener on each click, so it must be set before any
        // click can arrive.
        this.listener = listener;

        final View detailQuantity =
                ViewUtils.findViewById(itemView, IdResources.levelup_order_ahead_more);
        // The click listener reads position at click time, so it reports whichever index was bound
        // last, not the one at construction.
        detailQuantity.setOnClickListener(new MoreClickListener(this));
    }

    /**
     * Populates the data associated with the view holder based on the index.
     *
     * @param item The model to populate the holder with if necessary.
     * @param index The index into the adapter
     */
    @Override
    public void bind(final @NonNull OrderItem item, int index) {
        // Only the index is kept; the item is not used, so any OrderItem type can back this row.
        this.position = index;
    }
}
