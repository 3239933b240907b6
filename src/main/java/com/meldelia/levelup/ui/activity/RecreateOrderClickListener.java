/*
 * Dialog confirmation handler that asks the host OrderAheadActivity to recreate the suggested
 * order held by the dialog fragment.
 */
package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;

final class RecreateOrderClickListener implements DialogInterface.OnClickListener {

    /**
     * Dialog fragment this listener belongs to.
     */
    final OrderAheadActivity$RecreateOrderDialogFragment fragment;

    RecreateOrderClickListener(final OrderAheadActivity$RecreateOrderDialogFragment context) {
        this.fragment = context;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final OrderAheadActivity activity = (OrderAheadActivity) fragment
                .getActivity();
        // The cast requires an attached OrderAheadActivity host, and the fragment's suggestedOrder
        // is passed through DatabaseHelperUtils.nonNull before it is handed over.
        OrderAheadActivity.recreateSuggestedOrder(activity, DatabaseHelperUtils.nonNull(fragment.suggestedOrder));
    }
}
