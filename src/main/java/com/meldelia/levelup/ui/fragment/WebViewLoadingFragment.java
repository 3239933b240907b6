/*
 * Hosts a WebView that opens a URL taken from the fragment arguments and keeps that URL across
 * state saves. putArguments fills the bundle; onCreate picks the URL from saved state or, failing
 * that, the arguments; onViewCreated configures JavaScript, mixed content, cookies and both
 * clients, then loads the URL; onSaveInstanceState writes the URL back for the next onCreate.
 */
package com.meldelia.levelup.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meldelia.levelup.core.util.BuildFlags;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * This {@link AbstractContentFragment} loads a URL in a {@link WebView}.
 */
public final class WebViewLoadingFragment extends AbstractContentFragment {

    /**
     * The initial url to be loaded.
     */
    @Nullable
    /* package */ String url;

    static final String KEY_URL =
            BundleKeys.argumentKey(WebViewLoadingFragment.class, "mUrl");

    /**
     * Saved state uses its own key, separate from the argument key, so a restored URL is read only
     * from the saved bundle.
     */
    private static final String KEY_SAVED_URL =
            BundleKeys.savedStateKey(WebViewLoadingFragment.class, "mUrl");

    /* package */ static final String KEY_INTERNAL_URLS_PREFIX =
            BundleKeys.argumentKey(WebViewLoadingFragment.class, "internalUrlsPrefix");

    /* package */ static final String KEY_IS_JAVASCRIPT_ENABLED = BundleKeys.argumentKey(
            WebViewLoadingFragment.class, "isJavaScriptEnabled");

    /**
     * Add arguments to the fragment.
     *
     * @param args to populate
     * @param url the URL to load on launch
     * @param internalUrlsPrefix any URLs which begin with this prefix will be treated internally
     */
    public final void putArguments(@NonNull final Bundle args, @NonNull final String url,
            @NonNull final String internalUrlsPrefix) {

        super.setArguments(args);
        args.putString(KEY_URL, url);
        args.putString(KEY_INTERNAL_URLS_PREFIX, internalUrlsPrefix);
        // JavaScript is always turned on for fragments set up through this method.
        args.putBoolean(KEY_IS_JAVASCRIPT_ENABLED, true);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Saved state wins over arguments, so after re-creation the fragment reopens the last
        // saved URL; with neither bundle, url stays null.
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_SAVED_URL);
        } else {
            final Bundle args = getArguments();
            if (null != args) {
                url = args.getString(KEY_URL);
            }
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                final ViewGroup container, final Bundle savedInstanceState) {

        final View v = inflater.inflate(LayoutResources.levelup_fragment_webview_loading,
                container, false);

        // Software layer only where the build flag reports layer types as supported.
        if (BuildFlags.isLayerTypeSupported()) {
            v.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        return v;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final WebView webview = ViewUtils.findViewById(view,
                IdResources.levelup_fragment_content);

        final Bundle args = getArguments();
        // Defaults to false when there are no arguments at all.
        final boolean isJavaScriptEnabled =
                (args != null) ? args.getBoolean(KEY_IS_JAVASCRIPT_ENABLED) : false;
        webview.getSettings().setJavaScriptEnabled(isJavaScriptEnabled);
        // Mixed content and third-party cookies are set together, only when the platform supports
        // mixed content mode; compatibility mode lets a secure page load some insecure
        // subresources.
        if (BuildFlags.isMixedContentModeSupported()) {
            webview.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
        }

        webview.setWebChromeClient(new WebLoadingChromeClient(this));

        // The view client also gets the arguments, which carry the internal URLs prefix.
        webview.setWebViewClient(new WebLoadingViewClient(this, args));

        webview.loadUrl(url);

        // Color 0 is fully transparent ARGB, so whatever is behind the page shows through.
        webview.setBackgroundColor(0);
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the current url field, which onCreate reads back when the fragment is re-created.
        outState.putString(KEY_SAVED_URL, url);
    }
}
