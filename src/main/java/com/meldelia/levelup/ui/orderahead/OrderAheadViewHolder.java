package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldelia.levelup.orderahead.item.OrderItem;

/**
 * Extending {@link RecyclerView.ViewHolder} to add some commonality.
 */
public abstract class OrderAheadViewHolder extends RecyclerView.ViewHolder {

    /**
     * Constructor.
     *
     * @param itemView The {@link View} to be the {@link RecyclerView.ViewHolder}
     */
    public OrderAheadViewHolder(@NonNull final View itemView) {
        // Subclasses pass in an already inflated row; the holder keeps it as itemView for the view
        // lookups in their constructors.
        super(itemView);
    }

    /**
     * Populates the data associated with the view holder based on the index.
     *
     * @param item The item model for this holder.
     * @param index The index of this position in the adapter
     */
    public abstract void bind(@NonNull OrderItem item, int index);
}
