package com.meldelia.levelup.ui.adapter;

import java.util.Date;

/**
 * Item for a {@link
 * com.meldelia.levelup.ui.adapter.ReadyTimeViewHolder2}.
 */
public final class ReadyTimeItem implements ViewTypedItem {

    /**
     * Reference to the current time for a {@link ReadyTimeViewHolder2}.
     */
    final Date now;

    /**
     * Reference to the selected time for a {@link ReadyTimeViewHolder2}.
     */
    final Date selectedTime;

    /**
     * @param readyTimeNow The value of 'now' for the {@link ReadyTimeViewHolder2}.
     * @param readyTimeSelectedTime currently selected time.
     */
    public ReadyTimeItem(final Date readyTimeNow, final Date readyTimeSelectedTime) {
        // now fixes the first slot and the ASAP entry; selectedTime picks the spinner's initial
        // position.
        now = readyTimeNow;
        selectedTime = readyTimeSelectedTime;
    }

    @Override
    public int getViewType() {
        // Must stay distinct from the other items' view types (3, 4, 5) so the review adapter
        // creates the right holder.
        return 7;
    }
}
