package com.meldelia.levelup.ui.util;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.LevelUpResponse;

/**
 * A dialog that tells the user why a request failed, with the title and message of
 * {@link DialogMessages} and an OK button that closes it.
 */
public final class ResponseErrorDialog {

    /**
     * The context of the screen to show the dialog on.
     */
    @NonNull
    private final Context context;

    /**
     * The failed response, or {@code null} if there is none.
     */
    @Nullable
    private final LevelUpResponse response;

    /**
     * @param context the context of the screen to show the dialog on (an activity).
     * @param response the failed response, or {@code null} to show the generic error.
     */
    public ResponseErrorDialog(@NonNull final Context context,
            @Nullable final LevelUpResponse response) {
        this.context = context;
        this.response = response;
    }

    /**
     * Builds and shows the dialog.
     *
     * @return the dialog shown.
     */
    @NonNull
    public AlertDialog show() {
        // Needs an activity context: a dialog shown from the application context has no window to
        // attach to, and fails with a bad token error.
        return new AlertDialog.Builder(context)
                .setTitle(DialogMessages.getTitle(context, response))
                .setMessage(DialogMessages.getMessage(context, response))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
