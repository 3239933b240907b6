/*
 * Loader callbacks that fetch the user's state for the visit-based campaign and push it into the
 * progress fragment. onCreateLoader builds a UserStateLoader for the campaign id, read from the
 * same integer resource the campaign callbacks use. onLoadFinished binds a non-null state and then
 * refreshes only the user state display.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.UserState;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.loader.UserStateLoader;

/**
 * Loads the {@link UserState} for the visit-based loyalty campaign.
 */
final class VisitBasedUserStateCallbacks implements LoaderManager.LoaderCallbacks {
    /**
     * This is the progress fragment that provides the activity and receives the loaded user state.
     */
    final VisitBasedLoyaltyProgressFragment fragment;

    /* package */ VisitBasedUserStateCallbacks(final VisitBasedLoyaltyProgressFragment f) {
        fragment = f;
    }

    /**
     * Package-visible constructor used by the progress fragment.
     */
    VisitBasedUserStateCallbacks(final VisitBasedLoyaltyProgressFragment f, final byte unused) {
        // Same as the one-argument constructor; the byte is ignored.
        this(f);
    }

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
	    final UserState userState = (UserState) data;
	    Object[] arrobj = new Object[2];
	    arrobj[0] = loader.getId();
	    arrobj[1] = userState;
	
	    // Null data ends the callback without touching the fragment.
	    if (userState == null) {
	        return;
	    }
	
	    fragment.bindUserState(userState);
	    fragment.refreshUserStateDisplay();
	
	}

    @Override
    public final Loader<UserState> onCreateLoader(final int id, final Bundle bundle) {
	    // getActivity provides both the context and the resources for the campaign id, so the
	    // fragment must be attached at this point.
	    return new UserStateLoader(fragment.getActivity(),
	            fragment.getActivity().getResources().getInteger(IntegerRes.levelup_visit_based_loyalty_campaign_id));
	}

    @Override
    public final void onLoaderReset(final Loader loader) {
	}
}
