/*
 * Routes button clicks in the refer-a-friend fragment to its sharing helpers, but only once the
 * fragment has a campaign to share.
 */
package com.meldelia.levelup.ui.fragment;

import android.view.View;

final class ReferAFriendClickListener implements View.OnClickListener {

    /**
     * shownCampaign is read from the fragment on every click, so a campaign loaded after this
     * listener was attached is still seen.
     */
    final ReferAFriendFragment mFragment;

    private ReferAFriendClickListener(final ReferAFriendFragment fragment) {
        super();

        mFragment = fragment;
    }

    /**
     * The byte argument is never read; this package-visible constructor delegates to the private
     * one.
     */
    ReferAFriendClickListener(final ReferAFriendFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public final void onClick(final View v) {
        if (null == mFragment.shownCampaign) {
            // Ignore clicks until the campaign has loaded.
            return;
        }

        // button1 shares by email, button2 on Facebook and button3 on Twitter; other ids do nothing.
        switch (v.getId()) {
            case android.R.id.button1: {
                ReferAFriendFragment.shareByEmail(mFragment);
                break;
            }
            case android.R.id.button2: {
                ReferAFriendFragment.shareOnFacebook(mFragment);
                break;
            }
            case android.R.id.button3: {
                ReferAFriendFragment.shareOnTwitter(mFragment);
                break;
            }
            default: {
                break;
            }
        }
    }

}
