package com.meldelia.levelup.ui.adapter;

/**
 * Delegates a {@link ResultCallback} call to the owning
 * {@link com.meldelia.levelup.ui.adapter.SectionedListAdapter}.
 */
final class DelegatingCallback implements ResultCallback {

    /**
     * Parent adapter.
     */
    final SectionedListAdapter owner;

    private DelegatingCallback(final SectionedListAdapter adapter) {
        owner = adapter;
    }

    /**
     * Forwards the result to the owning SectionedListAdapter unchanged.
     */
    @Override
    public final void onResult(final Object callback, final int id) {
        SectionedListAdapter.access$900(owner, callback, id);
    }
}
