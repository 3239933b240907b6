package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Activity that displays the software libraries used in this app.
 */
public final class AttributionsActivity extends BaseNavigationActivity {

    /**
     * Saved state key for the encoded HTML.
     */
    private static final String encodedHtmlKey = BundleKeys.instanceStateKey(AttributionsActivity.class, "mEncodedAttributionHtml");

    /**
     * Saved state key for the flag telling whether or not the HTML has been loaded.
     */
    private static final String didLoadHtmlKey = BundleKeys
            .instanceStateKey(AttributionsActivity.class, "mDidLoadAttributionHtml");

    /**
     * Base64-encoded attributions HTML waiting to be shown.
     */
    String mEncodedAttributionHtml;

    /**
     * Flag used to tell whether or not the HTML has been loaded.
     */
    boolean mAttributionHtmlLoaded;

    /**
     * WebView element to show attribution HTML in.
     */
    private WebView mWebView;

    /**
     * Activity resumed flag.
     */
    boolean mResumed;

    /**
     * Shows a dialog with a WebView and starts loading its content.
     *
     * @param activity the activity showing the dialog
     */
    static void showPlayServicesDialog(final AttributionsActivity activity) {
        // Builds and shows a dialog whose only content is a new WebView; the license text is
        // loaded into it later by the task.
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity);
        builder.setTitle(LevelUpStringIds.levelup_google_play_services_title);
        final WebView view = new WebView(activity);
        // Use the WebView as the dialog's custom view.
        builder.setView(view);
        builder.show();
        // The task starts after the dialog is shown, so the empty WebView is visible while the
        // text loads.
        new GooglePlayServicesTask(activity, view).execute();
    }

    /**
     * @param activity the activity to load the HTML into
     * @param attributionsHtml the Attributions HTML asset to render
     */
    static void loadEncodedHtml(final AttributionsActivity activity, final String attributionsHtml) {
        // Kept static so the load tasks can hand the HTML back without owning the private
        // loadHtml.
        activity.loadHtml(attributionsHtml);
    }

    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_attributions);

        setTitle(LevelUpStringIds.levelup_title_attributions);

        mWebView = (WebView) ViewUtils.findView(this, IdResources.levelup_activity_content);

        mWebView.setWebViewClient(new AttributionsWebViewClient(this));

        // Both fields come back on recreation, so HTML that arrived while the activity was paused
        // is not lost.
        if (savedInstanceState != null) {
            mEncodedAttributionHtml = savedInstanceState.getString(encodedHtmlKey);
            mAttributionHtmlLoaded = savedInstanceState.getBoolean(didLoadHtmlKey);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();

        mResumed = true;

        // Once loaded, HTML waiting in mEncodedAttributionHtml is shown only here, and then
        // cleared so a later resume does not load it again.
        if (mAttributionHtmlLoaded) {
            if (mEncodedAttributionHtml != null) {
                loadHtml(mEncodedAttributionHtml);
                mEncodedAttributionHtml = null;
            }
        } else {
            // Each resume before the first load finishes starts a new load task.
            new AttributionsLoadTask(this).execute();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    protected final void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // WebView state goes into the same bundle as the two keys below; onRestoreInstanceState
        // reads it back.
        mWebView.saveState(outState);

        outState.putString(encodedHtmlKey, mEncodedAttributionHtml);
        outState.putBoolean(didLoadHtmlKey, mAttributionHtmlLoaded);
    }

    @Override
    protected final void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        mWebView.restoreState(savedInstanceState);
    }

    /**
     * @param attributionsHtml the Attributions HTML asset to render
     */
    private void loadHtml(@NonNull final String attributionsHtml) {
        // The data is Base64-encoded, so the encoding argument must be "base64"; plain HTML passed
        // here would render as garbage.
        mWebView.loadData(attributionsHtml, "text/html; charset=UTF-8;", "base64");
    }
}
