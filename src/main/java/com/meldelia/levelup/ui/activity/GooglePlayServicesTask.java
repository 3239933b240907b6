package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.webkit.WebView;

import com.meldelia.levelup.ui.LevelUpStringIds;

import java.lang.ref.WeakReference;

/**
 * The {@link AsyncTask} which loads the Google Play Services text into the
 * {@link AttributionsActivity}.
 *
 */
final class GooglePlayServicesTask extends AsyncTask<Void, Void, String> {
    /**
     * The {@link WeakReference} to the activity to contain the result.
     */
    @NonNull
    private final WeakReference<AttributionsActivity> activityRef;

    /**
     * The application {@link Context}. Used to query Google Play Services.
     */
    @NonNull
    private final Context appContext;

    /**
     * The {@link WeakReference} to the interstitial {@link WebView} which will
     * display the result.
     */
    @NonNull
    private final WeakReference<WebView> webViewRef;

    /**
     * Default constructor.
     *
     * @param activity The {@link AttributionsActivity} in which
     *            {@code webView} exists.
     * @param webView The interstitial {@link WebView} which will contain the
     *            result.
     */
    public GooglePlayServicesTask(@NonNull final AttributionsActivity activity,
            @NonNull final WebView webView) {
        super();

        this.activityRef = new WeakReference<AttributionsActivity>(activity);

        this.appContext = activity.getApplicationContext();

        this.webViewRef = new WeakReference<WebView>(webView);
    }

    /**
     * Performs blocking I/O to query Google Play Services.
     */
    @WorkerThread
    @Nullable
    @Override
    protected final String doInBackground(final Void... params) {
        // A null string leads onPostExecute to show the unavailable message.
        final String googlePlayServicesAvailableString =
                com.google.android.gms.common.GoogleApiAvailability.getInstance().getOpenSourceSoftwareLicenseInfo(appContext);

        /*
         * Wrap the string in <pre> tags in order to preserve newlines.
         */
        return (null != googlePlayServicesAvailableString) ?
                String.format("<pre>%s</pre>",
                        android.support.v4.text.TextUtilsCompat.htmlEncode(googlePlayServicesAvailableString))
                : null;
    }

    /**
     * Loads the result into the given {@link WebView}.
     *
     * @param result The {@link String} which will be loaded into the
     *            {@link WebView}, or {@code null} to display the
     *            "Google Play Services unavailable" message.
     */
    @Override
    protected final void onPostExecute(@Nullable final String result) {
        final AttributionsActivity activity = activityRef.get();
        // Skipped when the activity is gone or finishing, so nothing loads into a dying UI.
        if (null == activity || activity.isFinishing()) {
            return;
        }

        final WebView webView = webViewRef.get();
        if (null != webView) {
            webView.loadDataWithBaseURL(null,
                    (null != result) ?
                            result
                            : activity
                                    .getString(LevelUpStringIds.levelup_google_play_services_unavailable),
                    "text/html; charset=UTF-8;", "UTF-8", null);
        }
    }
}
