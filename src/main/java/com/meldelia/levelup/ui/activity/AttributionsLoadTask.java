package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.annotation.WorkerThread;
import android.util.Base64;

import com.meldelia.levelup.ui.RawResources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

/**
 * The {@link AsyncTask} which loads the attribution HTML into the
 * {@link AttributionsActivity}.
 *
 */
final class AttributionsLoadTask extends AsyncTask<Void, Void, String> {
    /**
     * The {@link WeakReference} to the activity to contain the result.
     */
    @NonNull
    private final WeakReference<AttributionsActivity> activityRef;

    /**
     * The application {@link Context}. Used to read the raw resources.
     */
    @NonNull
    private final Context appContext;

    /**
     * Default constructor.
     *
     * @param activity The activity to handle the result from
     *            {@link #doInBackground(Void[])}.
     */
    public AttributionsLoadTask(@NonNull final AttributionsActivity activity) {
        super();

        // The weak reference lets the activity be collected if it is destroyed before the task
        // finishes.
        this.activityRef = new WeakReference<AttributionsActivity>(activity);

        this.appContext = activity.getApplicationContext();
    }

    /**
     * Performs blocking I/O to load the attribution string.
     */
    @WorkerThread
    @NonNull
    @Override
    protected final String doInBackground(final Void... params) {
        // The three raw files are concatenated into one body in order. Since appendRawResource
        // drops newlines, their HTML must not rely on line breaks.
        final StringBuilder html = new StringBuilder();

        html.append("<body>");

        appendRawResource(appContext, RawResources.attributions, html);
        appendRawResource(appContext, RawResources.additional_attributions,
                html);

        /*
         * Obtain the attribution text for Google Play Services.
         */
        appendRawResource(appContext,
                RawResources.attributions_google_play_services, html);

        html.append("</body>");

        /*
         * Base64 encode the HTML in the background.
         */
        return Base64.encodeToString(html.toString().getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);
    }

    /**
     * Loads the attributions into the activity, or stores them until it is
     * resumed.
     *
     * @param result The encoded attributions {@link String}.
     */
    @Override
    protected final void onPostExecute(final String result) {
        final AttributionsActivity activity = activityRef.get();

        if (null != activity) {
            // A resumed activity gets the HTML now. Otherwise the HTML is stored for the activity
            // to load later. A collected activity drops it.
            if (activity.mResumed) {
                AttributionsActivity.loadEncodedHtml(activity, result);
            } else {
                activity.mEncodedAttributionHtml = result;
            }
        }
    }

    /**
     * Append an entire raw resource to the given {@link StringBuilder}.
     *
     * @param context Any {@link Context}.
     * @param rawResourceId The raw resource ID.
     * @param sb The {@link StringBuilder} into which the raw resource will be
     *            written.
     * @return The {@link StringBuilder} supplied as {@code sb}.
     */
    @WorkerThread
    @CheckResult
    @NonNull
    private static StringBuilder appendRawResource(
            @NonNull final Context context, @RawRes final int rawResourceId,
            @NonNull final StringBuilder sb) {
        InputStream is = null;
        BufferedReader reader = null;

        try {
            is = context.getResources().openRawResource(rawResourceId);

            /*
             * Read raw resource into the StringBuilder.
             */
            reader = new BufferedReader(new InputStreamReader(is));
            String line;

            while (null != (line = reader.readLine())) {
                sb.append(line);
            }
        } catch (final IOException e) {
            // Ignored; whatever was read so far is kept.
        } finally {
            /*
             * Clean up our open streams.
             */
            try {
                if (null != is) {
                    is.close();
                }
                if (null != reader) {
                    reader.close();
                }
            } catch (final IOException e) {
                // Ignored.
            }
        }

        return sb;
    }
}
