package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.List;

/**
 * Adapter for a card list.
 *
 * @param <T> a type to display in card rows.
 */
public abstract class CardListAdapter<T> extends RecyclerView.Adapter {

    /**
     * The items in the list.
     */
    final List<T> items;

    /**
     * The context from which the ViewHolder's View will get resources, etc.
     */
    public final Context context;

    /**
     * @param itemContext context values from this will come
     * @param cardItems items
     */
    public CardListAdapter(final Context itemContext, final List<T> cardItems) {
        super();
        this.items = cardItems;
        this.context = itemContext;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
            final int viewType) {
        // Every row uses the menu card layout whatever the view type.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(LayoutResources.levelup_order_ahead_menu_item_card, parent, false);
        return new MenuItemViewHolder(this, view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MenuItemViewHolder viewHolder = (MenuItemViewHolder) holder;
        // items are read live, so changes to the list need a notify call to show.
        bindItem(items.get(position), viewHolder.nameView, viewHolder.priceView,
                viewHolder.imageView);
    }

    /**
     * Callback when an item is clicked.
     *
     * @param item The item that was clicked.
     */
    protected abstract void onItemClick(final T item);

    /**
     * Bind a row's data to its views.
     *
     * @param item the item to display.
     * @param nameView the TextView for the item's name
     * @param priceView the TextView for the item's price
     * @param imageView the WebImageView for the item's image
     */
    protected abstract void bindItem(final T item,
            final TextView nameView, final TextView priceView,
            final WebImageView imageView);
}
