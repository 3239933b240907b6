package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * Claims the code typed on the scan screen.
 */
final class ScanCodeClickListener implements View.OnClickListener {

    /**
     * The scan screen.
     */
    @NonNull
    private final ScanActivity mActivity;

    /**
     * @param activity the scan screen.
     */
    /* package */ScanCodeClickListener(@NonNull final ScanActivity activity) {
        mActivity = activity;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // A click that arrives after a claim has begun finishing the screen is ignored, so the
        // same code is not stored and claimed twice.
        if (!mActivity.isFinishing()) {
            ScanActivity.claimTypedCode(mActivity);
        }
    }
}
