/*
 * Passes the tip percentage picked in a TipViewHolder's spinner, read back from that holder's
 * TipAdapter, to onQuantityChanged on the parent adapter's listener. With no listener, or on a
 * cleared selection, it does nothing.
 */
package com.meldelia.levelup.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

/**
 * {@link android.widget.AdapterView.OnItemSelectedListener} for the tip spinner backed by a
 * {@link TipAdapter}.
 */
final class TipSelectionListener implements AdapterView.OnItemSelectedListener {
    final TipViewHolder viewHolder;

    final ReviewOrderAdapter owner;

    TipSelectionListener(TipViewHolder viewHolder,
            ReviewOrderAdapter owner) {
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        if (viewHolder.listener.listener != null) {
            viewHolder.listener
                    .listener.onQuantityChanged((Integer) viewHolder.tipAdapter.getItem(position));
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }
}
