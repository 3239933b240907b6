package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meldelia.levelup.core.util.BundleKeys;

/**
 * Fragment that times out after a period of time (e.g. to black out a screen).
 */
public abstract class AbstractIdleTimeoutFragment extends Fragment implements
    Refreshable {

    /**
     * {@link Bundle} key for the {@link #idleTimeoutMilliseconds} value.
     */
    private static final String idleTimeoutKey = BundleKeys
            .argumentKey(AbstractIdleTimeoutFragment.class, "mIdleTimeoutMilliseconds");

    /**
     * {@link Handler} to manage the {@link #idleTimeoutRunnable}.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * {@link Runnable} that calls {@link #onIdleTimeout()}.
     */
    private final Runnable idleTimeoutRunnable = new IdleTimeoutRunnable(this);

    /**
     * Timeout value in milliseconds after which this fragment will call
     * {@link #onIdleTimeout()} if it isn't reset.
     */
    public long idleTimeoutMilliseconds;

    /**
     * Set the given bundle as the arguments of this fragment and store the idle timeout in it.
     * See {@link AbstractIdleTimeoutFragment#onIdleTimeout()} to receive notification of the
     * timeout.
     *
     * @param bundle arguments bundle to add the timeout value to.
     * @param idleTimeoutMilliseconds timeout value in milliseconds after which this fragment
     *        times out if {@link #resetIdleTimeout()} is not called.
     */
    public final void putIdleTimeout(final Bundle bundle, final long idleTimeoutMilliseconds) {
        // The bundle becomes the arguments first, so the value put next is visible through
        // getArguments() when onAttach checks it.
        super.setArguments(bundle);
        bundle.putLong(AbstractIdleTimeoutFragment.idleTimeoutKey, idleTimeoutMilliseconds);
    }

    @Override
    @SuppressWarnings("synthetic-access")
    public final void onAttach(final Context context) {
        super.onAttach(context);
        final Bundle arguments = getArguments();

        if (arguments == null) {
            throw new IllegalArgumentException("arguments are missing");
        }

        // A missing key reads as 0 and is rejected the same as a zero or negative timeout, so
        // every attached instance has a positive delay.
        if (arguments.getLong(AbstractIdleTimeoutFragment.idleTimeoutKey, 0) <= 0) {
            throw new IllegalArgumentException("idleTimeoutSeconds must be greater than 0");
        }

    }

    @SuppressWarnings("synthetic-access")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already rejected missing arguments and non-positive values, so this is
        // never 0 here.
        idleTimeoutMilliseconds = getArguments()
                .getLong(AbstractIdleTimeoutFragment.idleTimeoutKey, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetIdleTimeout();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Stops the countdown while paused so onIdleTimeout never runs for a fragment that is not
        // resumed.
        handler.removeCallbacks(idleTimeoutRunnable);
    }

    @Override
    public final void refresh() {
        // A refresh counts as user activity and restarts the countdown.
        resetIdleTimeout();
    }

    /**
     * Reset the idle timeout countdown.
     */
    @SuppressWarnings("boxing")
    public void resetIdleTimeout() {
        // Removing first keeps at most one pending runnable, so each reset restarts the full delay
        // instead of adding a second timer.
        handler.removeCallbacks(idleTimeoutRunnable);
        handler.postDelayed(idleTimeoutRunnable, idleTimeoutMilliseconds);
        // Unused argument array; has no effect.
        (new Object[1])[0] = idleTimeoutMilliseconds;
    }

    /**
     * Called when the idle timeout expires.
     */
    public abstract void onIdleTimeout();
}
