package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a list from taking two rows at once: while one finger is on a row, a second finger that
 * lands on another row is not let through to the rows when {@link #appliesTo(View, View)} says
 * the pair of rows may not be used together (two rows could otherwise both be pressed and both
 * clicked). The rows get a cancel, and the gesture ends without a click. Add it to the list with
 * {@link RecyclerView#addOnItemTouchListener(RecyclerView.OnItemTouchListener)}.
 */
public abstract class ViewPairHelper implements RecyclerView.OnItemTouchListener {

    /**
     * The row under the first finger of the gesture, or {@code null}.
     */
    @Nullable
    private View firstView;

    /**
     * Whether the gesture is being kept from the rows.
     */
    private boolean blocking;

    /**
     * @param context the context of the list.
     */
    protected ViewPairHelper(@NonNull final Context context) {
        super();
    }

    /**
     * @param first the row under the first finger.
     * @param second the row under another finger.
     * @return whether the two rows may not be touched together.
     */
    protected abstract boolean appliesTo(@NonNull View first, @NonNull View second);

    @Override
    public boolean onInterceptTouchEvent(@NonNull final RecyclerView recyclerView,
            @NonNull final MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture starts unblocked, even if the last one ended without an UP or
                // CANCEL reaching this listener.
                blocking = false;
                // This is null when the first finger lands between rows or past the last one; then
                // no second finger can block this gesture.
                firstView = recyclerView.findChildViewUnder(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // This is the index of the finger that just went down. Plain getX() and getY()
                // would give the first finger's position instead.
                final int index = event.getActionIndex();
                final View second =
                        recyclerView.findChildViewUnder(event.getX(index), event.getY(index));
                // Two fingers on the same row are never blocked. Once set, blocking stays on until
                // the gesture ends, even after the second finger lifts.
                if (null != firstView && null != second && firstView != second
                        && appliesTo(firstView, second)) {
                    blocking = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
            default:
                break;
        }
        // Returning true makes the list cancel the rows and send the rest of the gesture to
        // onTouchEvent.
        return blocking;
    }

    @Override
    public void onTouchEvent(@NonNull final RecyclerView recyclerView,
            @NonNull final MotionEvent event) {
        // Called only while blocking: the rest of the gesture is dropped.
        final int action = event.getActionMasked();
        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
            reset();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
        // A child that keeps the gesture (a scrolling row) is left alone.
        if (disallowIntercept) {
            // The gesture is forgotten, so a later UP that never reaches this listener cannot
            // leave blocking on.
            reset();
        }
    }

    /**
     * Forgets the gesture.
     */
    private void reset() {
        firstView = null;
        blocking = false;
    }
}
