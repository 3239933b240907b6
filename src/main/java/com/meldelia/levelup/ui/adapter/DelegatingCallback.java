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
     * @param adapter the parent adapter.
     * @param marker unused; it only gives a constructor distinct from the private one.
     */
    DelegatingCallback(final SectionedListAdapter adapter, final byte marker) {
        this(adapter);
    }

    /**
     * Forwards the result to the owning SectionedListAdapter unchanged.
     */
    @Override
    public final void onResult(final Object callback, final int id) {
        SectionedListAdapter.addSection(owner, callback, id);
    }
}
