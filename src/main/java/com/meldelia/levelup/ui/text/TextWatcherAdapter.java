package com.meldelia.levelup.ui.text;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} that does nothing, for watchers that need only some of its callbacks.
 */
public abstract class TextWatcherAdapter implements TextWatcher {

    /**
     * Each default ignores its arguments. A subclass overrides only the callbacks it uses.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
        // Nothing by default.
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
        // Nothing by default.
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Nothing by default.
    }
}
