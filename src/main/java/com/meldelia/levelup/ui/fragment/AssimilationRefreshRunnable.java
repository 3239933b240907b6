package com.meldelia.levelup.ui.fragment;

/**
 * Re-shows the assimilation details when posted.
 */
final class AssimilationRefreshRunnable implements Runnable {

    final AbstractAssimilationFragment mFragment;

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with this runnable
     */
    private AssimilationRefreshRunnable(final AbstractAssimilationFragment fragment) {
        mFragment = fragment;
    }

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with this runnable
     * @param ignored unused
     */
    AssimilationRefreshRunnable(final AbstractAssimilationFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public final void run() {
        AbstractAssimilationFragment.showDetails(mFragment);
    }

}
