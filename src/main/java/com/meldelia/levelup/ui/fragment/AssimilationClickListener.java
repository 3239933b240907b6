package com.meldelia.levelup.ui.fragment;

import android.view.View;

/**
 * button1 shows details, button2 runs the negative action, and other ids do nothing.
 */
final class AssimilationClickListener implements View.OnClickListener {

    final AbstractAssimilationFragment mFragment;

    /**
     * Private constructor.
     *
     * @param fragment the {@link android.support.v4.app.Fragment} to which this listener is
     *        attached
     */
    private AssimilationClickListener(final AbstractAssimilationFragment fragment) {
        mFragment = fragment;
    }

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} to which this listener is
     *        attached
     * @param ignored unused
     */
    AssimilationClickListener(final AbstractAssimilationFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public final void onClick(final View v) {
        switch (v.getId()) {
            case android.R.id.button1: {
                AbstractAssimilationFragment.showDetails(mFragment);
                break;
            }
            case android.R.id.button2: {
                mFragment.onNegativeButtonClick();
                break;
            }
            default: {
                break;
            }
        }
    }

}
