package com.meldelia.levelup.ui.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Click listener that toggles the option group of an {@link OptionGroupViewHolder}.
 */
final class OptionGroupClickListener implements View.OnClickListener {
    /**
     * The holder.
     */
    @NonNull
    final OptionGroupViewHolder mHost;

    /**
     * Constructor.
     *
     * @param holder The holder.
     */
    OptionGroupClickListener(@NonNull final OptionGroupViewHolder holder) {
        mHost = holder;
    }

    /**
     * Click handler.
     * {@inheritDoc}
     */
    @Override
    public void onClick(@NonNull final View v) {

        // An id of -1 is treated as having no group, so a click on such a row does nothing.
        if (mHost.mGroupId != -1) {
            mHost.mToggleListener.onGroupToggled(mHost.mGroupId);
        }
    }
}
