/*
 * Retries the dialog's request when its button is pressed by adding a worker fragment built from
 * the dialog's request and callback under the dialog's retry tag.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;

final class RequestRetryClickListener implements DialogInterface.OnClickListener {

    final RequestRetryingErrorDialogFragment mFragment;

    /**
     * Standard constructor.
     *
     * @param fragment the associated dialog
     */
    RequestRetryClickListener(final RequestRetryingErrorDialogFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Only add a retry worker if one isn't already running.
        if (null == mFragment.getFragmentManager().findFragmentByTag(
                mFragment.retryWorkerFragmentTag)) {
            // Plain commit is used here, unlike commitAllowingStateLoss, so it throws
            // IllegalStateException if the activity has already saved its state.
            mFragment.getFragmentManager()
                    .beginTransaction()
                    .add(LevelUpWorkerFragment.newInstance(mFragment.request, mFragment.callback),
                            mFragment.retryWorkerFragmentTag)
                    .commit();
        }
    }

}
