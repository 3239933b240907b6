package com.meldelia.levelup.ui.activity;

/**
 * A runnable that restarts the locations loader of a {@link LocationsListActivity} unless a
 * paging callback is set.
 */
/* package */final class LocationsListRetryRunnable implements Runnable {

    /**
     * The enclosing activity.
     */
    /* package */final LocationsListActivity activity;

    /**
     * @param activity the enclosing activity.
     */
    /* package */LocationsListRetryRunnable(final LocationsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // While a paging callback is set, the retry does nothing, so it does not compete with
        // paging loads.
        if (activity.pagingCallback == null) {
            activity.getSupportLoaderManager()
                    .restartLoader(LocationRequestActivity.REQUEST_LOADER_ID, null,
                            activity.requestCallbacks);
        }
    }

}
