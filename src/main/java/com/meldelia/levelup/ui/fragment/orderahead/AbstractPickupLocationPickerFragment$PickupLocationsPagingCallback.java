/*
 * Wraps the location-list callback to follow paged results, and exposes nextPageUri for the
 * fragment's requestNextPage. When the superclass reports the last page loaded, it marks the
 * fragment done and takes the loading footer out of the list. Like its sibling, it is parcelable
 * with a fragment field that is only set by the constructor or by the fragment's onStart.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.ui.callback.LevelUpWorkerCallback;
import com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback;

/**
 * A {@link com.meldelia.levelup.ui.callback.PagingLevelUpWorkerWrapperCallback} for
 * {@link com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment}.
 */
public class AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback
        extends PagingLevelUpWorkerWrapperCallback<LocationList> {

    public static final Parcelable.Creator<AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback>
            CREATOR =
            createCreator(AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback.class);

    /**
     * The fragment.
     */
    AbstractPickupLocationPickerFragment fragment;

    /**
     * The wrapped callback receives each page's LocationList; this class only adds the
     * end-of-paging handling.
     */
    public AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback(final
                                 LevelUpWorkerCallback<LocationList> wrapped,
                                                                 final AbstractPickupLocationPickerFragment
                                                                     fragment) {
        super(wrapped);
        this.fragment = fragment;
    }

    public AbstractPickupLocationPickerFragment$PickupLocationsPagingCallback(final Parcel in) {
        super(in);
    }

    @Override
    public final void onPagingFinished(final android.support.v4.app.FragmentActivity supportFragmentManager) {
        // The superclass runs first, since it sets lastPageLoaded, which is checked next.
        super.onPagingFinished(supportFragmentManager);

        if (lastPageLoaded) {
            if (null != fragment) {
                // Setting this flag also means a view created later for this fragment adds no
                // loading footer.
                fragment.doneLoadingPages = true;

                // The footer is null if it was already removed or never added, so removal happens
                // at most once per footer.
                if (null != fragment.loadingFooter) {
                    fragment.listView.removeFooterView(fragment.loadingFooter);
                    fragment.loadingFooter = null;
                }
            }
        }
    }
}
