/*
 * Touch filter for the order list that accepts a pair of views only when both carry the id of a
 * cart item, summary line or summary tip row. What a match triggers is left to ViewPairFilter.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.view.ViewPairFilter;

/**
 * Matches only pairs of cart item, summary line and summary tip rows.
 */
final class ReviewOrderItemClickFilter extends ViewPairFilter {

    final OrderAheadReviewOrderFragment fragment;

    ReviewOrderItemClickFilter(final OrderAheadReviewOrderFragment fragment,
            @NonNull final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected boolean matches(@NonNull final View parent, @NonNull final View child) {
        // Both views must qualify. For example, a cart item paired with a location row is
        // rejected.
        return isFilterableViewId(parent.getId()) && isFilterableViewId(child.getId());
    }

    private static boolean isFilterableViewId(final int id) {
        return id == IdResources.levelup_order_ahead_review_order_cart_item
                || id == IdResources.levelup_order_ahead_review_order_summary_line
                || id == IdResources.levelup_order_ahead_review_order_summary_tip;
    }
}
