package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.view.View;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.view.ViewPairHelper;

/* package */final class ItemDetailTouchHelper extends ViewPairHelper {

    final AbstractOrderAheadMenuItemDetailFragment fragment;

    ItemDetailTouchHelper(AbstractOrderAheadMenuItemDetailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final boolean appliesTo(View first, View second) {

        // The pair rule applies only when both views are option views, either the "more" row or an
        // option layout.
        return isOptionViewId(first.getId()) && isOptionViewId(second.getId());
    }

    /**
     * @param viewId the view ID to check.
     * @return whether the ID is one of the option view IDs
     */
    private static boolean isOptionViewId(int viewId) {

        return viewId == IdResources.levelup_order_ahead_more
                || viewId == IdResources.levelup_order_ahead_item_detail_option_layout;
    }
}
