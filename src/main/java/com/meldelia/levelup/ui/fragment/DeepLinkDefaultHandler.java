/*
 * Fallback deep link handler that passes the whole starting intent to
 * DeepLinkFragment.claimCampaign together with the fragment's activity and ignores the parsed
 * link.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

/**
 * The default deep link handler.
 */
final class DeepLinkDefaultHandler implements DeepLinkHandler {

    /**
     * @see #DeepLinkDefaultHandler(DeepLinkFragment)
     */
    private final DeepLinkFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    DeepLinkDefaultHandler(@NonNull final DeepLinkFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDeepLink(
    /* unused */@NonNull final Uri deepLink, @NonNull final Intent intent) {
        // Whatever claimCampaign needs is read from the intent, not from the Uri argument.
        DeepLinkFragment.claimCampaign(mFragment.getActivity(), intent);
    }
}
