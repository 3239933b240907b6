package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.activity.WebViewActivity;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * Opens a location's {@link WebLink} in the web view screen, titled with the link's title. Pages
 * of the link's own site stay in the web view; links elsewhere go to the browser.
 */
final class WebLinkClickListener implements View.OnClickListener {

    /**
     * The fragment showing the link.
     */
    @NonNull
    /* package */ final Fragment fragment;

    /**
     * The link to open.
     */
    @NonNull
    /* package */ final WebLink link;

    /**
     * @param fragment the fragment showing the link.
     * @param link the link to open; it has a URL.
     */
    /* package */ WebLinkClickListener(@NonNull final Fragment fragment,
            @NonNull final WebLink link) {
        this.fragment = fragment;
        this.link = link;
    }

    @Override
    public void onClick(final View view) {
        // A click after the fragment left its activity opens nothing.
        if (null != fragment.getActivity()) {
            final String url = link.getWebUrl();
            // The URL is not validated here. Without a scheme or host, the whole URL serves as the
            // root below.
            final Uri uri = Uri.parse(url);
            // The site's root, e.g. "https://example.com" for "https://example.com/a/b".
            final String root = null != uri.getScheme() && null != uri.getAuthority()
                    ? uri.getScheme() + "://" + uri.getAuthority() : url;
            final Intent intent = ActivityIntents.createIntent(fragment.getActivity(),
                    LevelUpStringIds.levelup_activity_webview);
            // The root decides which pages stay in the web view and which open in the browser.
            WebViewActivity.putExtras(intent, url, root, link.getTitle());
            fragment.startActivity(intent);
        }
    }
}
