/*
 * Loader callbacks that build the order screen's presenter around an API client tied to the
 * fragment's activity, and hand it to the fragment when loaded. Both methods override
 * ModelLoaderCallbacks hooks. Keeping the presenter in a loader lets it be reused when initLoader
 * finds the existing loader.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.api.client.LevelUpApiClient;
import com.meldelia.levelup.ui.loader.callback.ModelLoaderCallbacks;
import com.meldelia.levelup.ui.orderahead.presenter.OrderAheadPresenter;
import com.meldelia.levelup.ui.orderahead.presenter.Presenter;
import com.meldelia.levelup.usecase.orderahead.config.OrderAheadDependencies;

/**
 * Used to create the {@link OrderAheadPresenter} when ready.
 */
final class ReviewOrderLoader extends ModelLoaderCallbacks {

    final OrderAheadReviewOrderFragment fragment;

    ReviewOrderLoader(final OrderAheadReviewOrderFragment fragment,
            @NonNull final Context context) {
        super(context);
        this.fragment = fragment;
    }

    @NonNull
    @Override
    protected Presenter createModel() {
        // The API client is built from fragment.getActivity(), so createModel needs the fragment
        // to be attached.
        final LevelUpApiClient apiClient = new LevelUpApiClient(fragment.getActivity());
        return new OrderAheadPresenter(new OrderAheadDependencies(apiClient));
    }

    @Override
    protected void onModelLoaded(@NonNull final Presenter model) {
        final OrderAheadPresenter presenter = (OrderAheadPresenter) model;
        // This assignment is what makes presenter non-null for the fragment's onResume and for the
        // row and submit listeners.
        fragment.presenter = presenter;
    }
}
