/*
 * Loader callbacks that load the web links for one location and pass them to the details fragment.
 * The location id is taken from the Location parcelable stored under the fragment's location key
 * in the loader arguments, and links are shown only while the activity is not finishing.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.loader.WebLinkListLoader;

import java.util.List;

final class WebLinksLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<List<WebLink>> {
    final LocationFullDetailsFragment fragment;

    private WebLinksLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment) {
        this.fragment = locationFullDetailsFragment;
    }

    WebLinksLoaderCallbacks(LocationFullDetailsFragment locationFullDetailsFragment, byte ignored) {
        this(locationFullDetailsFragment);
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoadFinished(android.support.v4.content.Loader<List<WebLink>> loader, List<WebLink> result) {
        List<WebLink> webLinks = result;
        if (!this.fragment.getActivity().isFinishing()) {
            // A null or empty list leaves the screen untouched, so showWebLinks is never called
            // with zero links; a location with no links shows nothing extra.
            if (webLinks != null && webLinks.size() > 0) {
                LocationFullDetailsFragment.showWebLinks(this.fragment, webLinks);
            }
        }
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final void onLoaderReset(android.support.v4.content.Loader<List<WebLink>> loader) {
    }

    @Override // android.support.v4.app.LoaderManager.LoaderCallbacks
    public final android.support.v4.content.Loader<List<WebLink>> onCreateLoader(int id, Bundle bundle) {
        // If the bundle has no Location under that key, getParcelable returns null and getId
        // throws.
        return new WebLinkListLoader(DatabaseHelperUtils.checkNotNull(this.fragment.getActivity()), ((Location) DatabaseHelperUtils.checkNotNull(bundle).getParcelable(LocationFullDetailsFragment.LOCATION_KEY)).getId());
    }
}
