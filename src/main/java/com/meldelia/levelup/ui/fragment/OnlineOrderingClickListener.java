/*
 * Opens the fragment's external ordering URL with a generic view intent, and the system picks the
 * app that handles it. If no app can handle the link, or the start is refused with a
 * SecurityException, the exception is caught and the click has no visible effect.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OnlineOrderingClickListener implements View.OnClickListener {
    final ExternalOnlineOrderingFragment fragment;

    OnlineOrderingClickListener(ExternalOnlineOrderingFragment externalOnlineOrderingFragment) {
        this.fragment = externalOnlineOrderingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.fragment.externalUrl));
        try {
            this.fragment.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException unused) {
            // No activity may open the link; the click is ignored.
        }
    }
}
