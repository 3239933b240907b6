/*
 * Shows one cart item row in the order review list. The constructor inflates the row layout and
 * attaches a click listener, and bind copies a CartItemRow's name, description and formatted
 * amount into the three text views. The bound cart item is kept in a field so the click listener
 * can report which item was tapped.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * View holder for an {@link OrderAheadCartItem}.
 */
final class CartItemViewHolder extends RecyclerView.ViewHolder implements ReviewRowBinder {

    /**
     * Title view.
     */
    private final TextView titleView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_cart_item_title);

    /**
     * Subtitle view.
     */
    private final TextView subtitleView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_cart_item_subtitle);

    /**
     * Currency amount view.
     */
    private final TextView amountView =
            (TextView) ViewUtils.findView(
                    itemView,
                    IdResources.levelup_order_ahead_review_order_cart_item_amount);

    /**
     * Current cart item.
     */
    OrderAheadCartItem cartItem;
    /**
     * Adapter.
     */
    final ReviewOrderAdapter adapter;
    public CartItemViewHolder(ReviewOrderAdapter adapter, ViewGroup group) {
        super(LayoutInflater.from(group.getContext()).inflate(
                LayoutResources.levelup_order_ahead_review_order_cart_item, group, false));
        this.adapter = adapter;

        // The listener reads cartItem when the tap happens, so it reports the item from the most
        // recent bind even after the row is recycled.
        itemView.setOnClickListener(new CartItemClickListener(this, adapter));
    }
    @Override
    public void bind(ViewTypedItem item) {
        CartItemRow status = (CartItemRow) item;

        // Stored before the views are filled so the click listener and the displayed text refer to
        // the same item.
        cartItem = status.cartItem;

        titleView.setText(status.cartItem.getName());

        final String description = status.cartItem.getDescription();
        subtitleView.setText(description);
        // A null or empty description hides the subtitle with GONE instead of leaving a blank line
        // under the title.
        subtitleView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);

        // The amount is formatted with the adapter's application context rather than this row's
        // view context.
        amountView.setText(status.cartItem.getAmount()
                                          .getFormattedAmountWithCurrencySymbol(adapter.context));
    }
}
