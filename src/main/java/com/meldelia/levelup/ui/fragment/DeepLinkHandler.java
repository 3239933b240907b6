package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * Handler for deep links.
 */
interface DeepLinkHandler {

    /**
     * @param deepLinkUri
     *            The non-{@code null}, valid deep link {@link Uri}.
     * @param intent
     *            The non-{@code null} {@link Intent} that was used to start the activity (the
     *            {@link Intent}'s data URI should be the same as {@code deepLinkUri}).
     * @throws InvalidDeepLinkException
     *             If the deep link cannot be handled.
     */
    void onDeepLink(@NonNull final Uri deepLinkUri, @NonNull final Intent intent)
            throws InvalidDeepLinkException;
}
