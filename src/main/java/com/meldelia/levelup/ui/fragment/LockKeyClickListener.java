/*
 * Routes presses on the lock keypad to the fragment: the backspace key removes the last digit.
 * Every other view this listener is set on counts as a key press, and that view is passed along.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.View;

import com.meldelia.levelup.ui.R;

/**
 * A listener for keys.
 */
final class LockKeyClickListener implements android.view.View.OnClickListener {
    /**
     * Instance of the containing fragment.
     */
    final AbstractLockFragment fragment;

    /**
     * @param outer the containing fragment
     */
    LockKeyClickListener(
            final AbstractLockFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onClick(
            @SuppressWarnings("checkstyle:hiddenfield") final View view) {
        if (view.getId() == R.id.levelup_lock_key_backspace) {
            AbstractLockFragment.deleteLastDigit(fragment);
        } else {
            AbstractLockFragment.onKeyPressed(fragment, view);
        }
    }
}
