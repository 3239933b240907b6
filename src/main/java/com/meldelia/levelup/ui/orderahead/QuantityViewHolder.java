package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.list.item.QuantityItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * View holder to display the quantity details.
 */
public final class QuantityViewHolder extends OrderAheadViewHolder {

    @NonNull
    final TextView mQuantityView;

    /**
     * Quantity item model.
     */
    QuantityItem mItem;

    @NonNull
    private final ImageView mAddView;

    @NonNull
    private final ImageView mRemoveView;

    /**
     * Constructor.
     *
     * @param parent {@link ViewGroup} of contained view
     * @param listener The listener to interact with.
     */
    public QuantityViewHolder(@NonNull final ViewGroup parent, @NonNull final FavoriteOrderStore listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_menu_item_detail_quantity,
                parent,
                false));

        mQuantityView = (TextView) ViewUtils.findViewById(itemView,
                IdResources.levelup_order_ahead_menu_item_detail_quantity_text);

        mAddView = (ImageView) ViewUtils.findViewById(itemView,
                IdResources.levelup_order_ahead_menu_item_detail_quantity_add);

        // Both buttons share the holder and the store, so they change the same mItem that bind
        // set.
        mAddView.setOnClickListener(new QuantityIncrementListener(this, listener));

        mRemoveView = (ImageView) ViewUtils.findViewById(itemView,
                IdResources.levelup_order_ahead_menu_item_detail_quantity_remove);

        mRemoveView.setOnClickListener(new QuantityDecrementListener(this, listener));
    }

    /**
     * Populates the data associated with the view holder based on the index.
     *
     * @param item The menu item detail model
     * @param index The index into the adapter.
     */
    @Override
    public void bind(@NonNull final OrderItem item, final int index) {
        // The model is kept so the click listeners can change its quantity in place; it stays null
        // until the first bind, so a click before then would throw.
        mItem = (QuantityItem) item;
        mQuantityView.setText(Integer.toString(mItem.quantity));
    }
}
