/*
 * Turns any Volley request error into the billing fragment's error dialog, without inspecting the
 * error itself.
 */
package com.meldelia.levelup.ui.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SprintBillingErrorListener implements Response.ErrorListener {

    final AbstractAddSprintBillingFragment fragment;

    SprintBillingErrorListener(final AbstractAddSprintBillingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(final VolleyError error) {
        fragment.showErrorDialog();
    }
}
