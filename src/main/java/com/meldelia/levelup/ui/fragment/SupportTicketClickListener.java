package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A click listener for the submit button in {@link AbstractSupportTicketFragment}.
 */
final class SupportTicketClickListener implements View.OnClickListener {

    /**
     * The {@link AbstractSupportTicketFragment} holding this {@link SupportTicketClickListener}.
     */
    private final AbstractSupportTicketFragment mFragment;

    /**
     * @param fragment {@link #mFragment}.
     */
    /* package */ SupportTicketClickListener(@NonNull final AbstractSupportTicketFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onClick(@NonNull final View view) {
        // Only the button1 id submits; any other view that shares this listener is ignored.
        switch (view.getId()) {
            case android.R.id.button1:
                // The ticket is submitted through the static helper on the fragment.
                AbstractSupportTicketFragment.submitTicket(mFragment);
                break;
            default:
                // Other buttons need no handling here.
                break;
        }
    }
}
