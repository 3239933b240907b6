package com.meldelia.levelup.ui.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Turns the pages of the featured locations pager by itself, one page every
 * {@link #ROTATION_DELAY_MILLIS}, going back to the first after the last. {@link #start()} starts
 * (or restarts) the rotation; removing the messages of {@link #MESSAGE_ROTATE} stops it.
 */
public final class FeaturedRotator extends Handler {

    /**
     * The message that turns the page.
     */
    public static final int MESSAGE_ROTATE = 0;

    /**
     * How long each page shows, in milliseconds.
     */
    /* package */static final long ROTATION_DELAY_MILLIS = 5000L;

    /**
     * The pager to turn.
     */
    @NonNull
    private final ViewPager pager;

    /**
     * @param pager the pager to turn.
     */
    public FeaturedRotator(@NonNull final ViewPager pager) {
        // With the main looper, handleMessage runs on the UI thread, where the pager may be
        // touched, whatever thread builds the rotator.
        super(Looper.getMainLooper());
        this.pager = pager;
    }

    /**
     * Starts the rotation: the page turns after {@link #ROTATION_DELAY_MILLIS}, and so on.
     */
    public void start() {
        // Removing first keeps repeated calls from queueing a second chain, which would turn the
        // pages twice as often.
        removeMessages(MESSAGE_ROTATE);
        sendEmptyMessageDelayed(MESSAGE_ROTATE, ROTATION_DELAY_MILLIS);
    }

    @Override
    public void handleMessage(@NonNull final Message msg) {
        if (MESSAGE_ROTATE == msg.what) {
            final PagerAdapter adapter = pager.getAdapter();
            // With no adapter or one page there is nothing to turn. The next message is still
            // queued, so rotation begins once pages arrive.
            if (null != adapter && adapter.getCount() > 1) {
                // The modulo wraps around: with 4 pages, page 3 goes to page 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            sendEmptyMessageDelayed(MESSAGE_ROTATE, ROTATION_DELAY_MILLIS);
        } else {
            super.handleMessage(msg);
        }
    }
}
