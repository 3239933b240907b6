package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable list holding items of one ListItem subtype; it starts empty.
 */
final class TypedItemList<T extends ListItem> {
    @NonNull

    /* package */final List<T> items = new ArrayList<>();

    /* package */ TypedItemList() {
    }

    // Package-level entry point to the private constructor.
    TypedItemList(final byte unused) {
        // The byte argument is ignored.
        this();
    }
}
