package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The custom {@link WebViewClient} supporting external links and the
 * interstitial Google Play Services display.
 *
 */
final class AttributionsWebViewClient extends WebViewClient {
    /**
     * The parent {@link AttributionsActivity}.
     */
    final AttributionsActivity activity;

    /**
     * Default constructor.
     *
     * @param activity The activity.
     */
    /* Package */AttributionsWebViewClient(@NonNull final AttributionsActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // Hides the progress view and marks the HTML as loaded once the page finishes.
        activity.findViewById(android.R.id.progress).setVisibility(View.GONE);
        activity.mAttributionHtmlLoaded = true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // This scheme shows the Play Services interstitial. Every other URL leaves the WebView for
        // an external viewer. Returning true stops the WebView from navigating itself.
        if ("app://google_play_services".equals(url)) {
            AttributionsActivity.showPlayServicesDialog(activity);
        } else {
            /*
             * Open external links in default web browser.
             */
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }

        return true;
    }
}
