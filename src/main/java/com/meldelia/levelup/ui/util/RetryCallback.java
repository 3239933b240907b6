package com.meldelia.levelup.ui.util;

/**
 * Asked to load (again) what a paged list lacks: the next page when the user nears the end of
 * the list (see {@link ListScrollHelper}), or the page that failed when the user taps retry.
 */
public interface RetryCallback {

    /**
     * Loads the next page, or the one that failed.
     */
    void onRetry();
}
