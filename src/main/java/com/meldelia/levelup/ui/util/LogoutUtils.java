package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * Logs the user out from anywhere, telling them why: the logout screen
 * ({@code levelup_activity_logout}) clears the user's data and then opens the code screen.
 */
public final class LogoutUtils {

    /**
     * Shows {@code messageId} and opens the logout screen above the screens of the task, which
     * are closed.
     *
     * @param context the context to start from.
     * @param messageId the id of the string that tells the user why they are logged out.
     */
    public static void logOut(@NonNull final Context context, @StringRes final int messageId) {
        // The toast shows before the screens change. It is not tied to a screen, so it stays
        // visible while they close.
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
        final Intent intent =
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_logout);
        // With CLEAR_TOP, if the logout screen is already in the task, the screens above it close
        // and it takes this intent, rather than a second logout screen being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityLauncher.launch(context, intent);
    }

    private LogoutUtils() {
        throw new UnsupportedOperationException();
    }
}
