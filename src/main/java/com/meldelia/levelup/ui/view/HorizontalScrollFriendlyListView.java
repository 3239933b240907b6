package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A standard {@link ListView} that (unlike the default) allows horizontal scroll and
 * selectability values within its child views.
 */
public final class HorizontalScrollFriendlyListView extends ListView {

    /**
     * Constant for the horizontal scroll direction.
     */
    private static final int HORIZONTAL = 1;

    /**
     * Constant for the vertical scroll direction.
     */
    private static final int VERTICAL = -1;

    /**
     * Constant for when the scroll direction is unknown.
     */
    private static final int UNKNOWN = 0;

    /**
     * The distance a touch may move before it is treated as a scroll.
     */
    private final int mTouchSlop;

    /**
     * The direction we're currently scrolling in.
     */
    private int mScrollDirection = UNKNOWN;

    /**
     * Our most recent touch's X position.
     */
    private float mLastTouchX;

    /**
     * Our most recent touch's Y position.
     */
    private float mLastTouchY;

    /**
     * @param context the context to use.
     * @param attrs the attrs to use.
     */
    public HorizontalScrollFriendlyListView(@NonNull final Context context,
            @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // Slop is scaled for screen density and read once, since it does not change for this view.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean onInterceptTouchEvent(@NonNull final MotionEvent ev) {

        /*
         * Whether we want to take control of the touch event or not.
         */
        final boolean conditionallyIntercept;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The locked direction is cleared at the end of every gesture so the next gesture
                // decides afresh.
                mScrollDirection = UNKNOWN;
                conditionallyIntercept = false;
                break;
            case MotionEvent.ACTION_DOWN:
                mScrollDirection = UNKNOWN;
                // Down records the start point that the first move event is measured against.
                mLastTouchY = ev.getY();
                mLastTouchX = ev.getX();
                conditionallyIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a direction is locked it holds for the rest of the gesture without
                // re-measuring.
                if (mScrollDirection == VERTICAL) {
                    /*
                     * If our scroll direction is known and it is vertical, we allow
                     * the list view's behavior to prevail.
                     */
                    conditionallyIntercept = true;
                } else if (mScrollDirection == HORIZONTAL) {
                    /*
                     * The scroll direction is known and is horizontal. In this case, we
                     * leave the event to the children so they can scroll horizontally.
                     */
                    conditionallyIntercept = false;
                } else {
                    final float newY = ev.getY();
                    // Deltas are truncated to whole pixels and must strictly exceed the slop; with
                    // slop 8, a move of 8.9px counts as 8 and stays under.
                    final int deltaY = (int) Math.abs(newY - mLastTouchY);
                    final boolean pastSlopY = deltaY > mTouchSlop;
                    final float newX = ev.getX();
                    final int deltaX = (int) Math.abs(newX - mLastTouchX);
                    final boolean pastSlopX = deltaX > mTouchSlop;

                    /*
                     * Ideally, we'd like to prefer the case of the user scrolling vertically.
                     */
                    final boolean preferVertical;

                    /*
                     * If we're beyond the delta for the X motion and not the Y motion,
                     * then clearly we're interested in one direction, horizontal.
                     */
                    if (pastSlopX && !pastSlopY) {
                        preferVertical = false;

                    /*
                     * If we're higher than the delta for both X and Y motion, we go with
                     * whichever direction moved further.
                     */
                    } else if (pastSlopX && pastSlopY) {
                        // A tie goes to horizontal, since vertical needs deltaY strictly greater.
                        preferVertical = deltaY > deltaX;

                    /*
                     * Otherwise, use the default (prefer vertical scroll).
                     */
                    } else {
                        preferVertical = true;
                    }

                    // A preference for vertical locks only once Y has passed slop; otherwise a
                    // past-slop X still locks horizontal.
                    if (preferVertical && pastSlopY) {
                        mScrollDirection = VERTICAL;
                        mLastTouchY = newY;
                        conditionallyIntercept = true;
                    } else if (pastSlopX) {
                        mScrollDirection = HORIZONTAL;
                        mLastTouchX = newX;
                        conditionallyIntercept = false;
                    } else {
                        // Under slop on both axes nothing is locked and the next move is measured
                        // from the same start point.
                        conditionallyIntercept = false;
                    }
                }

                break;
            default:
                conditionallyIntercept = false;

        }

        // Both must agree: the list intercepts only when its own logic wants to and the motion was
        // judged vertical, so horizontal drags stay with the children.
        if (super.onInterceptTouchEvent(ev) && conditionallyIntercept) {
            return true;
        }
        return false;
    }
}
