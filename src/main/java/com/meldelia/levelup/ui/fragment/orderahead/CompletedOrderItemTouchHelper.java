package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.view.ViewPairHelper;

/* package */final class CompletedOrderItemTouchHelper extends ViewPairHelper {

    final OrderAheadCompletedOrderFragment fragment;

    CompletedOrderItemTouchHelper(OrderAheadCompletedOrderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final boolean appliesTo(View first, View second) {
        // The pair rule applies only when both views are order item rows.
        return isOrderItemViewId(first.getId()) && isOrderItemViewId(second.getId());
    }

    /**
     * @param viewId the view ID to check
     * @return whether the ID is the order item view ID
     */
    private static boolean isOrderItemViewId(int viewId) {
        return viewId == IdResources.levelup_order_ahead_completed_order_order_item;
    }
}
