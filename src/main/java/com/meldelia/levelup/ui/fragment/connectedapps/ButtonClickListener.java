package com.meldelia.levelup.ui.fragment.connectedapps;

import android.view.View;

import com.meldelia.levelup.core.model.PermissionsRequest;

/**
 * Sends the user's answer when the accept ({@code button1}) or reject ({@code button2}) button of
 * {@link PermissionsRequestFragment} is clicked.
 */
final class ButtonClickListener implements View.OnClickListener {

    /**
     * The fragment to delegate back to.
     */
    /* package */final PermissionsRequestFragment fragment;

    /**
     * Create a new instance.
     *
     * @param fragment The fragment to delegate back to.
     */
    /* package */ButtonClickListener(final PermissionsRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Clicks from any other view are ignored.
        final int id = view.getId();
        if (android.R.id.button1 == id) {
            // The fragment is passed along so the web service's answer can be reported back to it.
            PermissionsRequestFragment$PermissionsRequestSubmitCallback.submitState(fragment,
                    fragment.request, PermissionsRequest.State.ACCEPTED);
        } else if (android.R.id.button2 == id) {
            PermissionsRequestFragment$PermissionsRequestSubmitCallback.submitState(fragment,
                    fragment.request, PermissionsRequest.State.REJECTED);
        }
    }
}
