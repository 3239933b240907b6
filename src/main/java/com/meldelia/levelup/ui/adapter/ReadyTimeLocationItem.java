package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Date;

/**
 * Review order row that shows when the order will be ready and where to pick it up, used when the
 * ready time cannot be chosen.
 */
public final class ReadyTimeLocationItem implements ViewTypedItem {

    /**
     * When the order will be ready.
     */
    @NonNull
    final Date time;

    /**
     * The first line describing the location, usually its name.
     */
    @Nullable
    final String locationTitle;

    /**
     * The second line describing the location, usually its address.
     */
    @Nullable
    final String locationSubtitle;

    /**
     * @param time when the order will be ready.
     * @param locationTitle the location's name.
     * @param locationSubtitle the location's address.
     */
    public ReadyTimeLocationItem(@NonNull final Date time, @Nullable final String locationTitle,
            @Nullable final String locationSubtitle) {
        this.time = time;
        this.locationTitle = locationTitle;
        this.locationSubtitle = locationSubtitle;
    }

    @Override
    public int getViewType() {
        // The review order adapter picks this row's layout by this value, so it must differ from
        // the view type of every other row that adapter shows.
        return 6;
    }
}
