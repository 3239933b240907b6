/*
 * Sends each of the three standard dialog buttons to a share helper on the fragment, which
 * receives the fragment as its argument.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.view.View;

/**
 * Handles OnClickListener callbacks for {@link ShareInterstitialFragment}.
 */
/* package */final class ShareInterstitialClickListener implements View.OnClickListener {

    /** The fragment. */
    final ShareInterstitialFragment fragment;

    /**
     * Initialize.
     * 
     * @param shareInterstitialFragment the fragment.
     */
    /* package */ShareInterstitialClickListener(
            final ShareInterstitialFragment shareInterstitialFragment) {
        fragment = shareInterstitialFragment;
    }

    @Override
    public void onClick(final View v) {
        // button1 maps to shareViaEmail, button2 to shareOnFacebook and button3 to shareOnTwitter.
        // Any other view id is ignored.
        switch (v.getId()) {
            case android.R.id.button1:
                ShareInterstitialFragment.shareViaEmail(fragment);
                break;
            case android.R.id.button2:
                ShareInterstitialFragment.shareOnFacebook(fragment);
                break;
            case android.R.id.button3:
                ShareInterstitialFragment.shareOnTwitter(fragment);
                break;
            default:
                break;
        }
    }

}
