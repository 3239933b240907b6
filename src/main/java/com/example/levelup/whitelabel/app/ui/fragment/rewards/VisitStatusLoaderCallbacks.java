/*
 * Connects ArgoVisitStatusFragment to a MerchantLoyaltyLoader built for the merchant id held in an
 * integer resource. The loaded loyalty is written into the fragment's status views before the
 * content is shown, but only if it is non-null and the activity is not finishing. Each callback
 * asserts that the loader id matches the fragment's shared loaderId.
 */
package com.example.levelup.whitelabel.app.ui.fragment.rewards;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.ui.loader.MerchantLoyaltyLoader;

/**
 * Loads the merchant's loyalty for {@link ArgoVisitStatusFragment} and shows it once loaded.
 */
final class VisitStatusLoaderCallbacks implements LoaderManager.LoaderCallbacks {

	private final ArgoVisitStatusFragment fragment;

	VisitStatusLoaderCallbacks(final ArgoVisitStatusFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public Loader<Loyalty> onCreateLoader(final int id,
			final Bundle bundle) {
		if (ArgoVisitStatusFragment.loaderId != id) {
			throw new AssertionError();
		}

		// The activity is passed through checkNotNull, and its resources supply the
		// levelup_locations_list_merchant_id integer.
		return new MerchantLoyaltyLoader(
				DatabaseHelperUtils
						.checkNotNull(this.fragment.getActivity()),
				this.fragment
						.getActivity()
						.getResources()
						.getInteger(
								com.argotea.argotea.android.app.R.integer.levelup_locations_list_merchant_id));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(
			final Loader loader,
			final Object data) {
		final Loyalty loyalty = (Loyalty) data;

		// A finishing activity gets no update, and the loaded data is dropped.
		if (this.fragment.getActivity().isFinishing()) {
			return; // Ignore, if activity is finished
		}

		if (ArgoVisitStatusFragment.loaderId != loader.getId()) {
			throw new AssertionError();
		}

		// A null result leaves the content hidden. updateStatus runs before showContent, so the
		// views are already filled when they appear.
		if (loyalty != null) {
			this.fragment.updateStatus(loyalty);
			this.fragment.showContent();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onLoaderReset(final Loader loader) {
		if (ArgoVisitStatusFragment.loaderId != loader.getId()) {
			throw new AssertionError();
		}
	}

}
