/*
 * Handles the code screen deep link by opening the code screen activity. Neither the link nor its
 * intent is read, so every link routed here leads to the same screen with no extra data.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;
import com.meldelia.levelup.ui.util.ActivityLauncher;

/**
 * The code screen deep link handler.
 */
final class DeepLinkCodeScreenHandler implements DeepLinkHandler {

    /**
     * @see #DeepLinkCodeScreenHandler(DeepLinkFragment)
     */
    private final DeepLinkFragment mFragment;

    /**
     * @param fragment {@link #mFragment}
     */
    DeepLinkCodeScreenHandler(@NonNull final DeepLinkFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onDeepLink(
    /* unused */@NonNull final Uri deepLink,
    /* unused */@NonNull final Intent intent) {
        // The target activity is named by a string resource id and resolved by ActivityIntents
        // against the fragment's activity.
        final Intent findYourIdIntent = ActivityIntents.createIntent(mFragment.getActivity(),
                LevelUpStringIds.levelup_activity_code_screen);
        // The fragment must be attached here, since its activity is the launch context.
        ActivityLauncher.launch(mFragment.getActivity(), findYourIdIntent);
    }
}
