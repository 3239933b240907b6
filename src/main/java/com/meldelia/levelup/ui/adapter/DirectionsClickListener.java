/*
 * Forwards a click on a completed order's directions button to the adapter's action listener,
 * reached through the holder's owner, and does nothing when no listener is set.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.view.View;

final class DirectionsClickListener implements
        android.view.View.OnClickListener {

    @NonNull
    final OrderAheadAdapter owner;

    @NonNull
    final LocationViewHolder holder;

    DirectionsClickListener(final @NonNull LocationViewHolder holder,
                                   @NonNull final OrderAheadAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        if (this.holder.owner.listener != null) {
            this.holder.owner.listener.onDirectionsClick();
        }
    }
}
