package com.meldelia.levelup.ui.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.meldelia.levelup.ui.LevelUpStringIds;

import java.util.List;

/**
 * Shares text through the apps on the device: by e-mail, on Twitter (its web intent, which the
 * Twitter app also opens), or through one named app's share screen.
 */
public final class ShareUtils {

    /**
     * The address of Twitter's web intent for a new tweet.
     */
    @NonNull
    /* package */static final String TWITTER_TWEET_URI = "https://twitter.com/intent/tweet";

    /**
     * Opens an e-mail app with a new message; the user picks the app and the recipients.
     *
     * @param context the context to start from.
     * @param subject the subject.
     * @param body the message.
     */
    public static void startEmailShare(@NonNull final Context context,
            @NonNull final String subject, @NonNull final String body) {
        // SENDTO with a bare mailto: address matches only e-mail apps. SEND would also match
        // messaging and other share targets. No recipient is set.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // The chooser is shown every time, even if the user has set a default e-mail app. A null
        // title gives the system's own title.
        start(context, Intent.createChooser(intent, null));
    }

    /**
     * Opens a new tweet of {@code message} and {@code url}, in the Twitter app or a browser that
     * the user chooses.
     *
     * @param context the context to start from.
     * @param url the address to share, or {@code null} to share the message alone.
     * @param message the text of the tweet.
     */
    public static void startTwitterShare(@NonNull final Context context,
            @Nullable final String url, @NonNull final String message) {
        // appendQueryParameter encodes the text, so spaces, & and # in the message stay in the
        // tweet instead of breaking the query.
        final Uri.Builder uri = Uri.parse(TWITTER_TWEET_URI).buildUpon()
                .appendQueryParameter("text", message);
        // Null and empty both leave the url parameter out, so no empty url= is sent.
        if (!TextUtils.isEmpty(url)) {
            uri.appendQueryParameter("url", url);
        }
        start(context, Intent.createChooser(new Intent(Intent.ACTION_VIEW, uri.build()),
                context.getString(LevelUpStringIds.levelup_generic_choose_twitter_app)));
    }

    /**
     * Finds the share screen of one app among those that handle {@code intent}.
     *
     * @param context any context.
     * @param activityName the class name of the activity wanted.
     * @param intent the share intent.
     * @return a copy of {@code intent} aimed at that activity, or {@code null} if no installed
     * app has it.
     */
    @Nullable
    public static Intent findTargetedIntent(@NonNull final Context context,
            @NonNull final String activityName, @NonNull final Intent intent) {
        final List<ResolveInfo> handlers = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Intent result = null;
        if (null != handlers) {
            for (final ResolveInfo handler : handlers) {
                if (null != handler.activityInfo
                        && activityName.equals(handler.activityInfo.name)) {
                    // The intent is copied, so the caller's intent stays implicit, and only the
                    // copy is made explicit. If two packages have an activity of that name, the
                    // first one listed wins.
                    result = new Intent(intent).setClassName(handler.activityInfo.packageName,
                            handler.activityInfo.name);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Starts {@code intent}, telling the user when no app can take it.
     *
     * @param context the context to start from.
     * @param intent the intent.
     */
    private static void start(@NonNull final Context context, @NonNull final Intent intent) {
        try {
            ActivityLauncher.launch(context, intent);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(context, LevelUpStringIds.levelup_error_dialog_msg_generic,
                    Toast.LENGTH_LONG).show();
        }
    }

    private ShareUtils() {
        throw new UnsupportedOperationException();
    }
}
