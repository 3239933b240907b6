package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A button that ignores touches made while another window covers it (a "tapjacking" overlay
 * could make the user accept something they can't see), and tells its
 * {@link OnSuspiciousTouchListener} of each.
 */
public class SecureButton extends AppCompatButton {

    /**
     * Told of ignored touches, or {@code null}.
     */
    @Nullable
    private OnSuspiciousTouchListener onSuspiciousTouchListener;

    /**
     * @param context the context.
     */
    public SecureButton(@NonNull final Context context) {
        super(context);
        init();
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     */
    public SecureButton(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param context the context.
     * @param attrs the attributes.
     * @param defStyleAttr the default style.
     */
    public SecureButton(@NonNull final Context context, @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Turns on the filtering of touches through covering windows.
     */
    private void init() {
        // The framework's filter then drops touches flagged FLAG_WINDOW_IS_OBSCURED. The override
        // below also reports them.
        setFilterTouchesWhenObscured(true);
    }

    /**
     * @param listener told of ignored touches, or {@code null} for no one.
     */
    public void setOnSuspiciousTouchListener(@Nullable final OnSuspiciousTouchListener listener) {
        onSuspiciousTouchListener = listener;
    }

    @Override
    public boolean onFilterTouchEventForSecurity(@NonNull final MotionEvent event) {
        // The system sets this flag when another visible window lay over this one as the touch was
        // delivered.
        final boolean obscured = 0 != (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED);
        if (obscured) {
            // Reported once a touch, when the finger goes down.
            if (MotionEvent.ACTION_DOWN == event.getActionMasked()
                    && null != onSuspiciousTouchListener) {
                onSuspiciousTouchListener.onSuspiciousTouch();
            }
            // Returning false drops the event, so the button never sees the press or fires a
            // click.
            return false;
        }
        // Events that are not obscured still go through the framework's own check.
        return super.onFilterTouchEventForSecurity(event);
    }
}
