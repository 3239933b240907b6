/*
 * Records which support ticket category is chosen in an adapter view by storing the selected
 * position on the fragment.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.View;

/**
 * Listen for item selections.
 */
final class SupportTicketItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    /**
     * Instance of the containing fragment.
     */
    final AbstractSupportTicketFragment fragment;

    /**
     * @param outer the containing fragment
     */
    SupportTicketItemSelectedListener(
            final AbstractSupportTicketFragment outer) {
        fragment = outer;
    }

    @Override
    public final void onItemSelected(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" }) final android.widget.
            AdapterView<?> parent,
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" }) final View view,
            @SuppressWarnings({ "checkstyle:hiddenfield" }) final int position,
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" }) final long id) {
        // The adapter position is stored as is, so it indexes the categories in adapter order; the
        // row id is ignored.
        fragment.mSelectedCategory = position;
    }

    /**
     * When the selection is cleared, the last stored position stays unchanged.
     */
    @Override
    public final void onNothingSelected(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" }) final android.widget.
            AdapterView<?> parent) {
        // Do nothing.
    }
}
