package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for routing a given intent to the correct deep link handler.
 */
final class DeepLinkRouter {

    /**
     * The context used for resolving resource strings.
     */
    private final Context mContext;

    /**
     * Map from host string values to their {@link DeepLinkHandler}s.
     */
    private final HashMap<String, DeepLinkHandler> mHandlers = new HashMap<>();

    /**
     * Construct a new deep link router instance.
     *
     * @param context
     *            Used for resolving resource strings.
     */
    DeepLinkRouter(@NonNull final Context context) {
        mContext = context;
    }

    /**
     * Register the given handler for the host indicated by the given resource.
     *
     * @param hostRes
     *            The string resource containing the host to use for this handler.
     * @param handler
     *            The deep link handler to use.
     * @throws IllegalArgumentException
     *             If the resource matched by {@code hostRes} is already registered.
     */
    public void registerHandler(@StringRes final int hostRes,
            @NonNull final DeepLinkHandler handler) {

        // Hosts are lowercased with Locale.US, the same way getHostKey does it, so lookups ignore
        // case.
        final String hostKey = mContext.getString(hostRes).toLowerCase(Locale.US);

        // Registering a host twice throws instead of replacing the first handler.
        if (mHandlers.containsKey(hostKey)) {
            throw new IllegalArgumentException("Handler already registered for this host.");
        } else {
            mHandlers.put(hostKey, handler);
        }
    }

    /**
     * Dispatch the given intent to the appropriate handler.
     *
     * @param intent
     *            The non-{@code null} intent to dispatch.
     * @return {@code true} if the intent was dispatched successfully, {@code false} if there was no
     *         handler or the handler threw an {@link InvalidDeepLinkException}.
     */
    public boolean dispatch(@NonNull final Intent intent) {
        final Uri deepLink = intent.getData();
        // With no data URI there is no key, and the intent is reported as not handled.
        final String hostKey = (deepLink != null) ? getHostKey(deepLink) : null;

        boolean handled = false;

        if (hostKey != null) {
            final DeepLinkHandler handler = mHandlers.get(hostKey);

            if (handler != null) {
                try {
                    final Uri potentiallyNullDeepLink = intent.getData();
                    // Uri.EMPTY stands in if the data turns null between the two reads, to keep
                    // the NonNull contract.
                    handler.onDeepLink(
                            (potentiallyNullDeepLink != null) ? potentiallyNullDeepLink : Uri.EMPTY,
                            intent);
                    // An InvalidDeepLinkException skips this line, so the intent counts as not
                    // handled.
                    handled = true;
                } catch (InvalidDeepLinkException e) {
                    // Ignored.
                }
            }
        }

        return handled;
    }

    /**
     * Get the host string key to use from the given deep link.
     *
     * @param deepLink
     *            {@code deepLinkUri} A {@link Uri} representing the deep link.
     * @return The host key, or {@code null} if no host could be determined.
     */
    @VisibleForTesting
    @Nullable
    static String getHostKey(@NonNull final Uri deepLink) {
        final String host;

        // A relative URI such as "foo/bar" has no host, so the first path segment, "foo", is used
        // as the key.
        if (deepLink.isRelative()) {
            // If we have a relative URI, treat the first path segment
            // as the host.
            final List<String> pathSegments = deepLink.getPathSegments();

            // A relative URI with no path segments gives no host key.
            if (!pathSegments.isEmpty()) {
                host = pathSegments.get(0);
            } else {
                host = null;
            }
        } else {
            host = deepLink.getHost();
        }

        final String result;

        if (host != null) {
            // For example, "Foo" becomes "foo", the same as a key stored by registerHandler.
            result = host.toLowerCase(Locale.US);
        } else {
            result = null;
        }

        return result;
    }
}
