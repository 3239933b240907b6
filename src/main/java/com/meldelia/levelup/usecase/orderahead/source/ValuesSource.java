package com.meldelia.levelup.usecase.orderahead.source;

import android.content.ContentValues;
import android.support.annotation.NonNull;

/**
 * Gives the values of an order ahead configuration to store.
 */
public interface ValuesSource {

    /**
     * @return the values.
     */
    @NonNull
    ContentValues getValues();
}
