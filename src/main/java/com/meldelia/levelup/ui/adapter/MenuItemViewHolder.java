package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * A RecyclerView ViewHolder for a menu item card in a {@link CardListAdapter CardListAdapter}.
 */
public final class MenuItemViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    /** The WebImageView that'll contain the menu item's image. */
    final WebImageView imageView;
    /** The TextView that'll contain the menu item's name. */
    final TextView nameView;
    /** The TextView that'll contain the menu item's price. */
    final TextView priceView;

    /**
     * Owns the item list and the click callback; this holder reads both from it on every click.
     */
    final CardListAdapter adapter;

    MenuItemViewHolder(CardListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;

        nameView = (TextView) ViewUtils.findView(view, IdResources.levelup_order_ahead_menu_item_card_name);
        priceView = (TextView) ViewUtils.findView(view, IdResources.levelup_order_ahead_menu_item_card_price);
        imageView = (WebImageView) ViewUtils.findView(view, IdResources.levelup_order_ahead_menu_item_card_web_image);

        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The adapter position can be NO_POSITION while a removal or data change is pending, so a
        // click in that window is ignored instead of indexing the list with -1.
        final int position = getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            adapter.onItemClick(adapter.items.get(position));
        }
    }
}
