package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.AbstractIdleTimeoutFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityResultCodes;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * Fragment for checking the state of the security lock. Operates with an idle
 * timeout which causes periodic or demand-driven lock checks to take place.
 */
public class AbstractSecureLevelUpActivity$SecurityCheckFragment extends AbstractIdleTimeoutFragment {

    /**
     * Saved state key indicating whether the application is currently
     * locked.
     */
    private static final String appLockedKey = BundleKeys
            .createKey(AbstractSecureLevelUpActivity$SecurityCheckFragment.class, "mIsAppLocked");

    /**
     * Saved state key indicating if we're currently presenting the lock
     * screen to the user.
     */
    private static final String presentingLockKey = BundleKeys.createKey(
            AbstractSecureLevelUpActivity$SecurityCheckFragment.class, "mIsPresentingLock");

    /**
     * Saved state key for {@link #pin}.
     */
    private static final String pinKey = BundleKeys.createKey(
            AbstractSecureLevelUpActivity$SecurityCheckFragment.class, "mPin");

    /**
     * Loader item to determine whether to set the lock.
     */
    private static final int lockLoaderId = IdGenerator.nextId();

    /**
     * Holds the timestamp at which the last activity or interaction occurred
     * to determine whether a lock should be shown. Static, so it is shared by
     * all activities.
     */
    private static long lastActivityTime = Long.MIN_VALUE;

    /**
     * Starts as locked, so the first lockIfNeeded call with an unlocked result reports a state
     * change.
     */
    private boolean appLocked = true;

    private boolean presentingLock;

    String pin;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // If the key is missing, it defaults to locked, matching the field's initial value.
            appLocked = savedInstanceState.getBoolean(appLockedKey, true);
            presentingLock = savedInstanceState.getBoolean(presentingLockKey);
            pin = savedInstanceState.getString(pinKey);
        }

        // The loader supplies the PIN; until it does, pin is null and lockIfNeeded does nothing.
        getLoaderManager().initLoader(lockLoaderId, null,
                new SecurityPasswordLoaderCallbacks(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Lock right away if the idle timeout has already passed.
        if (isTimedOut()) {
            lockIfNeeded();
        }
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(appLockedKey, appLocked);
        outState.putBoolean(presentingLockKey, presentingLock);
        outState.putString(pinKey, pin);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (ActivityResultCodes.SECURITY.matches(requestCode)) {
            switch (resultCode) {
                // After a successful unlock, the timestamp is reset first so the check that
                // follows finds no timeout and leaves the app unlocked.
                case Activity.RESULT_OK:
                    presentingLock = false;
                    resetIdleTimestamp();
                    lockIfNeeded();
                    break;
                // Backing out of the lock screen finishes the activity, so the protected screen is
                // never shown unlocked.
                case Activity.RESULT_CANCELED:
                    /*
                     * User backed out of the lock screen. Finish the current
                     * activity.
                     */
                    getActivity().finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final void onIdleTimeout() {
        lockIfNeeded();
    }

    @Override
    public final void resetIdleTimeout() {
        // Once the timeout has passed, an interaction does not extend it, so the lock check still
        // sees the expiry.
        if (!isTimedOut()) {
            resetIdleTimestamp();
        }

        super.resetIdleTimeout();
    }

    private boolean isTimedOut() {
        // Uses elapsedRealtime, so changes to the wall clock don't move the timeout. Example:
        // last=1000, timeout=300000 means locked from 301000.
        return ((lastActivityTime + idleTimeoutMilliseconds) <= SystemClock.elapsedRealtime());
    }

    /**
     * Determine whether a lock should be shown. If so, display it.
     */
    final void lockIfNeeded() {
        // A null pin means the password loader hasn't delivered yet; an empty pin means no lock is
        // set, so the app never locks.
        if (pin != null) {
            final boolean shouldBeLocked = !TextUtils
                    .isEmpty(pin) && isTimedOut();

            /*
             * Show the lock screen if it is needed and not already shown.
             */
            if (shouldBeLocked && !presentingLock) {
                // The flag is set before the launch so repeated checks don't stack several lock
                // screens.
                presentingLock = true;
                startActivityForResult(ActivityIntents.createIntent(
                        getActivity().getApplicationContext(),
                        LevelUpStringIds.levelup_activity_lock),
                        ActivityResultCodes.SECURITY.requestCode);
            }

            // When unlocked, both the shared timestamp and the timer are restarted for the next
            // idle period.
            if (!shouldBeLocked) {
                resetIdleTimestamp();
                super.resetIdleTimeout();
            }

            // The host is told only when the state actually changes.
            if (shouldBeLocked != appLocked) {
                // Unused log arguments.
                (new Object[1])[0] = shouldBeLocked;

                ((AbstractSecureLevelUpActivity) getActivity())
                        .onLockStateChanged(shouldBeLocked);
            }

            appLocked = shouldBeLocked;
        }
    }

    /**
     * Reset the idle timestamp.
     */
    private static void resetIdleTimestamp() {
        // Static and shared across all activities, so moving between secure screens doesn't
        // restart the idle period.
        lastActivityTime = SystemClock.elapsedRealtime();
        // Unused log arguments.
        (new Object[1])[0] = lastActivityTime;
    }

}
