package com.meldelia.levelup.domain.usecase.orderahead.cart;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationBuilder;

import java.util.Date;

/**
 * Sets when the order should be ready; null asks for as soon as possible.
 */
public final class SetReadyTimeAction extends CartAction {

    /**
     * The ready time chosen, or null for as soon as possible.
     */
    @Nullable
    private final Date readyTime;

    /**
     * @param readyTime the ready time chosen, or null for as soon as possible.
     */
    public SetReadyTimeAction(@Nullable final Date readyTime) {
        super();
        this.readyTime = readyTime;
    }

    @Override
    protected void apply(@NonNull final OrderAheadConfigurationBuilder builder) {
        // The time is stored as milliseconds since the epoch. A null is passed on unchanged, which
        // stands for as soon as possible.
        builder.setSelectedReadyTime(null == readyTime ? null : readyTime.getTime());
    }
}
