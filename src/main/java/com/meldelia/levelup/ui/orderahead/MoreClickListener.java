package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Click listener that asks to expand the item of a {@link MoreViewHolder}.
 */
final class MoreClickListener implements View.OnClickListener {
    /**
     * The holder.
     */
    @NonNull
    final MoreViewHolder mHost;

    /**
     * Constructor.
     *
     * @param holder The holder.
     */
    MoreClickListener(@NonNull final MoreViewHolder holder) {
        mHost = holder;
    }

    /**
     * Click handler.
     * {@inheritDoc}
     */
    @Override
    public void onClick(@NonNull final View view) {
        // Uses the position stored by the latest bind; before the first bind it is the int default
        // of 0.
        mHost.listener.onExpandItem(mHost.position);
    }
}
