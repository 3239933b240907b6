/*
 * Shows online ordering in a web view: the parent supplies a URL to loadUrl, which derives the
 * site root and adds a WebViewLoadingFragment with both values into the content area.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Shows online ordering in a web view.
 */
public final class OnlineOrderingActivity extends AbstractOnlineOrderingActivity {

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_menu);
    }

    @Override
    protected final void loadUrl(final String url) {
        try {
            final URL urlObj = new URL(url);
            // The root is the protocol plus "://" plus the authority, so path, query and anchor
            // are dropped while host, port and any user info stay.
            final String root = urlObj.getProtocol() + "://" + urlObj.getAuthority();

            final WebViewLoadingFragment loadingFragment = new WebViewLoadingFragment();
            final Bundle args = new Bundle();
            loadingFragment.putArguments(args, url, root);

            // commitAllowingStateLoss lets the add go through even after state is saved, at the
            // cost of losing it if the activity is then restored.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(IdResources.levelup_activity_content, loadingFragment,
                            loadingFragment.getClass().getName()).commitAllowingStateLoss();
        } catch (final MalformedURLException e) {
            // Invalid URLs are ignored.
        }
    }
}
