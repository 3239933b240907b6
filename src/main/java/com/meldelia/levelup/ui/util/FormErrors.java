package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Helps the forms: checks every field of a form (see {@link FieldValidator}), shows and hides the
 * soft keyboard, and runs an action when the user presses the keyboard's done key.
 */
public final class FormErrors {

    /**
     * Checks every shown, enabled {@link EditText} in {@code root} (itself included), showing the
     * error of each invalid one.
     *
     * @param root the form, or {@code null} for none.
     * @return whether every field checked is valid ({@code true} for no form).
     */
    public static boolean validate(@Nullable final View root) {
        boolean valid = true;
        // A view that is INVISIBLE, GONE or disabled is skipped along with everything under it.
        // Fields the user can't reach never block the form.
        if (null == root || View.VISIBLE != root.getVisibility() || !root.isEnabled()) {
            return valid;
        }
        if (root instanceof EditText) {
            valid = FieldValidator.validate((EditText) root);
        } else if (root instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Every field is checked, so that all the errors show at once.
                if (!validate(group.getChildAt(i))) {
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * Hides the soft keyboard of the window of {@code view}.
     *
     * @param view any view in the window.
     */
    public static void hideKeyboard(@NonNull final View view) {
        // getSystemService may return null; then the keyboard is left as it is.
        final InputMethodManager manager = getInputMethodManager(view);
        if (null != manager) {
            // Flags 0, not HIDE_IMPLICIT_ONLY, so a keyboard the user opened is hidden too.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses {@code view} and shows the soft keyboard for it.
     *
     * @param view the field to type into.
     */
    public static void showKeyboard(@NonNull final View view) {
        // Focus comes first, because the input method shows only for the focused view.
        view.requestFocus();
        final InputMethodManager manager = getInputMethodManager(view);
        if (null != manager) {
            // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
            // decline it.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Makes the keyboard's action key of {@code field} a done key that runs {@code action}.
     *
     * @param field the field.
     * @param action what to do when the user is done with the field.
     */
    public static void setOnDoneAction(@NonNull final EditText field,
            @NonNull final Runnable action) {
        // This replaces all of the field's earlier ime options, flags included.
        field.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // This replaces any editor action listener set on the field before.
        field.setOnEditorActionListener(new DoneActionListener(action));
    }

    /**
     * @param view a view.
     * @return the input method manager of its context, or {@code null} if there is none.
     */
    @Nullable
    private static InputMethodManager getInputMethodManager(@NonNull final View view) {
        return (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Runs an action on the done key (or on enter, from a hardware keyboard).
     */
    /* package */static final class DoneActionListener implements TextView.OnEditorActionListener {

        /**
         * The action to run.
         */
        @NonNull
        private final Runnable action;

        /**
         * @param action the action to run.
         */
        /* package */DoneActionListener(@NonNull final Runnable action) {
            this.action = action;
        }

        @Override
        public boolean onEditorAction(final TextView view, final int actionId,
                @Nullable final KeyEvent event) {
            // A hardware enter arrives with a key event for both the down and the up. Only the
            // down counts, so the action runs once per press.
            final boolean done = EditorInfo.IME_ACTION_DONE == actionId
                    || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                            && KeyEvent.ACTION_DOWN == event.getAction());
            if (done) {
                action.run();
            }
            // Returning true consumes the event, so the field takes no default action of its own.
            // Any other key is passed on.
            return done;
        }
    }

    private FormErrors() {
        throw new UnsupportedOperationException();
    }
}
