package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.fragment.DeepLinkFragment;

/**
 * The screen that app links open ({@code levelup_activity_deep_link}): a view intent whose data is
 * a deep link such as {@code argotea://pay} or {@code argotea://gift_card_order?merchant_id=1&
 * merchant_name=Argo}, from outside the app or from a navigation interstitial. It shows only the
 * progress of {@link DeepLinkFragment}, which checks for a session, routes the link to its screen
 * and finishes this activity.
 */
public final class DeepLinkActivity extends BaseNavigationActivity {

    /**
     * Adds the deep link fragment on a fresh start; a recreated screen keeps the one it had.
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null == savedInstanceState) {
            // The fragment goes into the window's own content view, since this activity sets no
            // layout. Its class-name tag lets it be found again after recreation.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DeepLinkFragment(),
                            DeepLinkFragment.class.getName())
                    .commit();
        }
    }
}
