package com.meldelia.levelup.ui.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Error;
import com.meldelia.levelup.core.net.CarrierAccountStatus;
import com.meldelia.levelup.core.net.LevelUpResponse;
import com.meldelia.levelup.ui.LevelUpStringIds;

/**
 * The title and message that tell the user why a request failed. The message is the one the
 * server gave (the messages of the response's errors, one a line); without one it is the app's
 * text for the response's status: no network, login required, maintenance, an update needed, an
 * error of the server or the request, or a generic one. {@link #getMessage(Context,
 * LevelUpResponse)}, {@link #getErrorMessage(Context, LevelUpResponse)} and
 * {@link #forResponse(Context, LevelUpResponse)} are the same call under the names the callers use.
 */
public final class DialogMessages {

    /**
     * @param context the context to read the strings with.
     * @param response the failed response, or {@code null} if there is none.
     * @return the title for the error.
     */
    @NonNull
    public static String getTitle(@NonNull final Context context,
            @Nullable final LevelUpResponse response) {
        final int titleId;
        if (null == response) {
            // Without a response, the title is the default one.
            titleId = LevelUpStringIds.levelup_error_dialog_title_default;
        } else if (CarrierAccountStatus.ERROR_MAINTENANCE == response.status) {
            // Only maintenance and upgrade have titles of their own. Every other status, and a
            // null status, falls to the default.
            titleId = LevelUpStringIds.levelup_error_dialog_title_maintenance;
        } else if (CarrierAccountStatus.UPGRADE == response.status) {
            titleId = LevelUpStringIds.levelup_error_dialog_title_upgrade;
        } else {
            titleId = LevelUpStringIds.levelup_error_dialog_title_default;
        }
        return context.getString(titleId);
    }

    /**
     * @param context the context to read the strings with.
     * @param response the failed response, or {@code null} if there is none.
     * @return the message for the error: the server's messages, or the app's text for the
     * status.
     */
    @NonNull
    public static String getMessage(@NonNull final Context context,
            @Nullable final LevelUpResponse response) {
        if (null == response) {
            // Without a response there is no status to choose a text by, so the generic message is
            // shown.
            return context.getString(LevelUpStringIds.levelup_error_dialog_msg_generic);
        }
        // The server's messages win over the status text, even for maintenance or upgrade. The
        // title still follows the status.
        final String serverMessage = getServerMessage(response);
        if (null != serverMessage) {
            return serverMessage;
        }
        return context.getString(getStatusMessageId(response.status));
    }

    /**
     * @param context the context to read the strings with.
     * @param response the failed response, or {@code null}.
     * @return the same as {@link #getMessage(Context, LevelUpResponse)}.
     */
    @NonNull
    public static String getErrorMessage(@NonNull final Context context,
            @Nullable final LevelUpResponse response) {
        return getMessage(context, response);
    }

    /**
     * @param context the context to read the strings with.
     * @param response the failed response, or {@code null}.
     * @return the same as {@link #getMessage(Context, LevelUpResponse)}.
     */
    @NonNull
    public static String forResponse(@NonNull final Context context,
            @Nullable final LevelUpResponse response) {
        return getMessage(context, response);
    }

    /**
     * @param response a response.
     * @return the non-empty messages of the response's errors, one a line, or {@code null} if
     * it has none.
     */
    @Nullable
    /* package */static String getServerMessage(@NonNull final LevelUpResponse response) {
        final StringBuilder messages = new StringBuilder();
        // A null error, or one without a message, is skipped. The errors list itself is iterated,
        // so it must not be null.
        for (final Error error : response.errors) {
            final String message = null == error ? null : error.getMessage();
            if (!TextUtils.isEmpty(message)) {
                // A newline goes only between messages, never before the first or after the last.
                if (messages.length() > 0) {
                    messages.append('\n');
                }
                // For example, the errors "Card declined. ", null and "Try again." give "Card
                // declined.\nTry again."
                messages.append(message.trim());
            }
        }
        return messages.length() > 0 ? messages.toString() : null;
    }

    /**
     * @param status the status of a failed response.
     * @return the id of the app's message for it.
     */
    /* package */static int getStatusMessageId(@NonNull final CarrierAccountStatus status) {
        final int messageId;
        switch (status) {
            case ERROR_NETWORK:
                messageId = LevelUpStringIds.levelup_error_dialog_msg_io_network;
                break;
            case LOGIN_REQUIRED:
                messageId = LevelUpStringIds.levelup_error_dialog_msg_login_required;
                break;
            case ERROR_MAINTENANCE:
                messageId = LevelUpStringIds.levelup_error_dialog_msg_maintenance;
                break;
            case UPGRADE:
                messageId = LevelUpStringIds.levelup_error_dialog_msg_upgrade;
                break;
            // A bad request, a missing resource and a server error all share one text.
            case ERROR_BAD_REQUEST:
            case ERROR_NOT_FOUND:
            case ERROR_SERVER:
                messageId = LevelUpStringIds.levelup_error_dialog_msg_http_response;
                break;
            default:
                // Any status not named above gets the generic message.
                messageId = LevelUpStringIds.levelup_error_dialog_msg_generic;
                break;
        }
        return messageId;
    }

    private DialogMessages() {
        throw new UnsupportedOperationException();
    }
}
