package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.ui.IntegerRes;

/**
 * Activity which shows a lock screen after an idle timeout has expired.
 */
public abstract class AbstractSecureLevelUpActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is retained by the fragment manager across recreation, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            /*
             * Only begin watching user interaction if the fragment has not
             * previously been created.
             */
            final AbstractSecureLevelUpActivity$SecurityCheckFragment fragment =
                    new AbstractSecureLevelUpActivity$SecurityCheckFragment();
            // The timeout length comes from an integer resource, in milliseconds.
            fragment.putIdleTimeout(new Bundle(),
                    getResources().getInteger(IntegerRes.levelup_security_timeout_millis));

            getSupportFragmentManager().beginTransaction()
                    .add(fragment, AbstractSecureLevelUpActivity$SecurityCheckFragment.class.getName())
                    .commit();
        }
    }

    @Override
    public void onUserInteraction() {
        // Every touch or key event counts as activity; this relies on the fragment having been
        // added under its class-name tag in onCreate.
        super.onUserInteraction();

        ((AbstractSecureLevelUpActivity$SecurityCheckFragment) getSupportFragmentManager()
                .findFragmentByTag(AbstractSecureLevelUpActivity$SecurityCheckFragment.class.getName()))
                .resetIdleTimeout();
    }

    /**
     * Called when the app locked status changes.
     *
     * @param isLocked whether the app is now locked.
     */
    protected abstract void onLockStateChanged(boolean isLocked);

}
