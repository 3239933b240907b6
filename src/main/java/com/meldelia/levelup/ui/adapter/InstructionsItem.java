/*
 * List entry carrying a string of instructions; its view type is 0, distinct from the 2, 3 and 4
 * of the other entries here.
 */
package com.meldelia.levelup.ui.adapter;

import android.support.annotation.NonNull;

final class InstructionsItem implements ListItem {
    @NonNull
    final String text;

    @Override
    public final int getViewType() {
        return 0;
    }

    public InstructionsItem(@NonNull final String text) {
        this.text = text;
    }
}
