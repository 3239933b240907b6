/*
 * Opens the interstitial's URL when its view is tapped. Navigation interstitials go to the app's
 * deep link activity, and every other type goes to any app that can view the URL. The host
 * activity is finished afterward.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.util.NullUtils;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

/**
 * OnClickListener for the {@link UrlInterstitialFragment}.
 */
/* package */final class UrlInterstitialClickListener implements View.OnClickListener {

    /** The fragment. */
    final UrlInterstitialFragment fragment;

    /**
     * Initialize.
     * 
     * @param fragment The fragment.
     */
    /* package */UrlInterstitialClickListener(final UrlInterstitialFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        final Interstitial interstitial = fragment.getInterstitial();
        // It is assigned once in each branch below.
        final Intent intent;

        if ("navigation".equals(interstitial.getType())) {
            // Navigate to any of the deep link activities.
            intent = ActivityIntents.newIntentFromResource(fragment.getActivity(),
                    LevelUpStringIds.levelup_activity_deep_link);
        } else {
            // Otherwise we'll let the OS handle the url.
            intent = new Intent(Intent.ACTION_VIEW);
        }

        // The action must be a UrlAction; its URL becomes the intent's data in both branches.
        intent.setData(Uri.parse(((Interstitial.UrlAction) NullUtils.nonNull(interstitial.getAction()))
                .getUrl()));

        // A missing handler and a refused launch both show the same long toast instead of
        // crashing.
        try {
            fragment.startActivity(intent);
        } catch (final ActivityNotFoundException e) {
            Toast.makeText(fragment.getActivity(),
                    LevelUpStringIds.levelup_global_application_is_not_available,
                    Toast.LENGTH_LONG).show();
        } catch (final SecurityException e) {
            Toast.makeText(fragment.getActivity(),
                    LevelUpStringIds.levelup_global_application_is_not_available,
                    Toast.LENGTH_LONG).show();
        }

        // This action finishes the activity.
        fragment.getActivity().finish();
    }

}
