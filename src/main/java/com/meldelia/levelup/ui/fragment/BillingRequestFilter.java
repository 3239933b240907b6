/*
 * A Volley request filter whose apply accepts any request, so any queue operation that filters
 * with it selects every request regardless of tag.
 */
package com.meldelia.levelup.ui.fragment;

final class BillingRequestFilter implements com.android.volley.RequestQueue.RequestFilter {
    final AbstractAddSprintBillingFragment fragment;

    BillingRequestFilter(AbstractAddSprintBillingFragment abstractAddSprintBillingFragment) {
        this.fragment = abstractAddSprintBillingFragment;
    }

    // Matches every request.
    @Override // com.android.volley.RequestQueue.RequestFilter
    public final boolean apply(com.android.volley.Request<?> request) {
        return true;
    }
}
