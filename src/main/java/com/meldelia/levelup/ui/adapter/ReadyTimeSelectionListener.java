/*
 * Reports a choice in the ready time spinner to the listener held by the view holder's parent
 * adapter. The first row is passed as a null date, and any other row as the Date stored at that
 * position in the holder's ReadyTimeAdapter. Nothing is reported when no listener is set or when
 * the selection is cleared.
 */
package com.meldelia.levelup.ui.adapter;

import android.view.View;
import android.widget.AdapterView;

import java.util.Date;

/**
 * {@link android.widget.AdapterView.OnItemSelectedListener} for the ready time spinner backed by
 * a {@link com.meldelia.levelup.ui.adapter.ReadyTimeAdapter}.
 */
final class ReadyTimeSelectionListener implements AdapterView.OnItemSelectedListener {
    final ReadyTimeViewHolder2 viewHolder;

    final ReviewOrderAdapter owner;

    ReadyTimeSelectionListener(
            ReadyTimeViewHolder2 viewHolder, ReviewOrderAdapter owner) {
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        if (viewHolder.listener.listener != null) {
            if (ReadyTimeAdapter.isAsap(position)) {
                viewHolder.listener.listener.onReadyTimeChanged((Date) null);
            } else {
                viewHolder.listener.listener.onReadyTimeChanged((Date) viewHolder.adapter.getItem(position));
            }
        }
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
    }
}
