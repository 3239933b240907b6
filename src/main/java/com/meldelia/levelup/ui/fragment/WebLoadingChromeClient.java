package com.meldelia.levelup.ui.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reveals the web content once the page finishes loading.
 */
final class WebLoadingChromeClient extends WebChromeClient {

    final WebViewLoadingFragment mFragment;

    WebLoadingChromeClient(final WebViewLoadingFragment fragment) {
        super();

        mFragment = fragment;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int newProgress) {
        // Content is shown only at full progress and only while the fragment is added.
        if ((100 == newProgress) && mFragment.isAdded()) {
            mFragment.setContentShown(true);
        }
    }

}
