/*
 * Binds suggested orders into cards that show the description and the formatted total with the
 * image hidden, and hands a tapped order to the parent menu fragment.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.ui.adapter.CardListAdapter;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.List;

/* package */final class SuggestedOrderAdapter extends CardListAdapter {

    final AbstractOrderAheadMenuFragment.OrderAheadSuggestedOrderGridFragmentImpl fragment;

    public SuggestedOrderAdapter(
            AbstractOrderAheadMenuFragment.OrderAheadSuggestedOrderGridFragmentImpl fragment,
            Context context, List<SuggestedOrder> items) {
        super(context, items);
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(Object item) {
        SuggestedOrder suggestedOrder = (SuggestedOrder) item;
        // The parent is found through the activity's fragment manager, using the menu fragment's
        // class name as the tag, the same lookup the menu item adapter uses. If no fragment has
        // that tag, parent is null and the next call throws.
        final AbstractOrderAheadMenuFragment
                parent =
                (AbstractOrderAheadMenuFragment) fragment.getActivity().getSupportFragmentManager().findFragmentByTag(
                        AbstractOrderAheadMenuFragment.class.getName());
        parent.onSuggestedOrderSelected(suggestedOrder);
    }

    @Override
    protected final void bindItem(Object item, TextView nameTextView, TextView priceTextView,
            WebImageView imageView) {
        final SuggestedOrder suggestedOrder = (SuggestedOrder) item;

        // The description fills the card's name slot and the order total fills its price slot.
        nameTextView.setText(suggestedOrder.getDescription());

        priceTextView.setText(suggestedOrder.getTotalAmount().getFormattedAmountWithCurrencySymbol(
                context));

        // Hide the image view.
        imageView.setVisibility(View.GONE);
    }
}
