package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * A {@link ViewPairHelper} whose rule is told as the pairs of rows it matches: a second finger
 * on a row that forms a matched pair with the row under the first finger is kept from the rows.
 */
public abstract class ViewPairFilter extends ViewPairHelper {

    /**
     * @param context the context of the list.
     */
    protected ViewPairFilter(@NonNull final Context context) {
        super(context);
    }

    /**
     * @param parent the row under the first finger.
     * @param child the row under another finger.
     * @return whether the pair may not be touched together.
     */
    protected abstract boolean matches(@NonNull View parent, @NonNull View child);

    @Override
    protected final boolean appliesTo(@NonNull final View first, @NonNull final View second) {
        // The rows keep their order: parent is always the row under the first finger, and child is
        // the row under the finger that landed later.
        return matches(first, second);
    }
}
