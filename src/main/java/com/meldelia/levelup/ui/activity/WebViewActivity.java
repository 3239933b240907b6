package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

/**
 * Hosts a {@link WebViewLoadingFragment}.
 */
public final class WebViewActivity extends BaseNavigationActivity {
    /**
     * Used as the URL for the web page we are loading.
     */
    private static final String URL_EXTRA =
            BundleKeys.extraKey(WebViewActivity.class, "url"); //$NON-NLS-1$

    /**
     * Used as the URL prefix passed to the fragment.
     */
    private static final String URL_PREFIX_EXTRA =
            BundleKeys.extraKey(WebViewActivity.class, "urlPrefix"); //$NON-NLS-1$

    /**
     * Used as the title for the activity.
     */
    /* package */static final String TITLE_EXTRA =
            BundleKeys.extraKey(WebViewActivity.class, "title"); //$NON-NLS-1$

    /**
     * Fill in your intent with the extra parameters that are needed to start this Activity.
     * 
     * @param out the intent to fill in.
     * @param url the url to load.
     * @param urlPrefix the url prefix to pass on.
     * @param title the title to use.
     */
    public static void putExtras(final Intent out, final String url, final String urlPrefix, final String title) {
        // Missing extras come back as null in onCreate; nothing here checks for them.
        out.putExtra(URL_EXTRA, url);
        out.putExtra(URL_PREFIX_EXTRA, urlPrefix);
        out.putExtra(TITLE_EXTRA, title);
    }

    /**
     * The extras are read and the title is set on every create, but the fragment is set up only
     * on a fresh start; after a restore the fragment is kept.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_webview);

        final Intent intent = getIntent();
        final String url = intent.getStringExtra(URL_EXTRA);
        final String urlPrefix = intent.getStringExtra(URL_PREFIX_EXTRA);
        final String title = intent.getStringExtra(TITLE_EXTRA);

        setTitle(title);

        if (null == savedInstanceState) {
            final WebViewLoadingFragment fragment = new WebViewLoadingFragment();
            fragment.putArguments(new Bundle(), url, urlPrefix);
            final FragmentManager fm = getSupportFragmentManager();
            // The tag is the fragment's class name, so it can be found again after recreation.
            fm.beginTransaction().add(IdResources.levelup_activity_content,
                    fragment, fragment.getClass().getName()).commit();
        }
    }
}
