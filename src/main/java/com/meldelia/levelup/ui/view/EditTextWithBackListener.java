package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * An {@link AppCompatEditText} that allows for a backPressed listener.
 */
public class EditTextWithBackListener extends AppCompatEditText {

    @Nullable
    private OnBackPressedListener onBackPressedListener;

    /**
     * Create a new EditText with backPressed listen capabilities.
     *
     * @param context The context to use.
     */
    public EditTextWithBackListener(@NonNull final Context context) {
        super(context);
    }

    /**
     * Create a new EditText with backPressed listen capabilities.
     *
     * @param context The context to use.
     * @param attrs The attributes to use.
     */
    public EditTextWithBackListener(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Create a new EditText with backPressed listen capabilities.
     *
     * @param context The context to use.
     * @param attrs The attributes to use.
     * @param defStyleAttr The default style attribute to apply.
     */
    public EditTextWithBackListener(@NonNull final Context context,
            @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyPreIme(final int keyCode, @NonNull final KeyEvent event) {
        final boolean returnValue;

        // Back is handled on key-up only, so one press calls the listener once and not also on
        // key-down.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && onBackPressedListener != null) {
            // The listener is called before the IME sees the key, letting it act while the soft
            // keyboard is still showing.
            onBackPressedListener.onBackPressed();
            // Returning true consumes the event, so the IME does not close itself and the window
            // does not see back.
            returnValue = true;
        } else {
            // Without a listener, or for any other key, behavior is the default EditText's.
            returnValue = super.onKeyPreIme(keyCode, event);
        }

        return returnValue;
    }

    /**
     * Set an {@link OnBackPressedListener} to this view.
     *
     * @param onBackPressedListener the listener to be called.
     */
    public void setOnBackPressedListener(@NonNull final OnBackPressedListener onBackPressedListener) {
        // There is no way to clear the listener, since null is not expected here.
        this.onBackPressedListener = onBackPressedListener;
    }
}
