/*
 * Opens the receipt for a tapped transaction history row. It reads the order uuid from the cursor
 * row the adapter returns and starts the receipt activity with it. The listener keeps no state and
 * takes its context from the clicked view.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.meldelia.levelup.core.util.CursorUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.ReceiptActivity;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Click listener for {@link AbstractTransactionHistoryFragment}'s list view.
 */
final class ReceiptItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public void onItemClick(
            @NonNull final AdapterView<?> parent,
            @NonNull final View view,
            final int position,
    /* unused */final long id) {

        final Context context = view.getContext();
        final Intent intent = ActivityIntents.createIntent(
                context, LevelUpStringIds.levelup_activity_receipt);
        // Each adapter item is expected to be a Cursor moved to the clicked row, as a
        // cursor-backed adapter returns it.
        final Cursor ordersRow = (Cursor) parent.getItemAtPosition(position);
        // The uuid column of that row is the only value the receipt screen receives.
        final String orderUuid = CursorUtils.getString(ordersRow, "uuid");
        ReceiptActivity.putUuid(intent, orderUuid);

        // The activity is started from the view's context, so the listener needs no fragment
        // reference.
        context.startActivity(intent);
    }
}
