package com.meldelia.levelup.ui.view;

import android.support.annotation.NonNull;

/**
 * Told when the countdown of a {@link CountdownProgressView} has finished.
 */
public interface OnCountdownFinishedListener {

    /**
     * @param progressView the view whose countdown finished.
     */
    void onCountdownFinished(@NonNull CountdownProgressView progressView);
}
