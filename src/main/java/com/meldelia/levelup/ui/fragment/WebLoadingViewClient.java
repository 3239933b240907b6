package com.meldelia.levelup.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps URLs under the redirect prefix inside the WebView and hands all others to external apps.
 */
final class WebLoadingViewClient extends WebViewClient {

    final WebViewLoadingFragment mFragment;
    final Bundle mArguments;
    private final String mRedirectPrefix;

    WebLoadingViewClient(final WebViewLoadingFragment fragment,
            final Bundle arguments) {
        super();

        mFragment = fragment;
        mArguments = arguments;
        // With null arguments or no prefix, every URL is sent outside.
        mRedirectPrefix =
                null != arguments ? arguments
                        .getString(WebViewLoadingFragment.KEY_INTERNAL_URLS_PREFIX) : null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final boolean overrideUrlLoading;
        // A null url also goes outside, which passes it to Uri.parse.
        if (null == mRedirectPrefix || null == url || !url.startsWith(mRedirectPrefix)) {
            // URL doesn't match the redirect prefix; launch intent instead.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Reported as handled even when no activity could open the URL.
            overrideUrlLoading = true;
            try {
                mFragment.startActivity(intent);
            } catch (final ActivityNotFoundException e) {
                // No activity can handle the URL; nothing to do.
            } catch (final SecurityException e) {
                // Not allowed to launch the handler; nothing to do.
            }
        } else {
            // When the URL is prefixed with the redirect prefix, update the internal URL.
            mFragment.setContentShown(false);
            // Content is hidden and the url recorded before loading, so the chrome client reveals
            // it at 100 percent.
            mFragment.url = url;
            overrideUrlLoading = false;
            view.loadUrl(url);
        }

        return overrideUrlLoading;
    }
}
