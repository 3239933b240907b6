/*
 * Builds the completed-order presenter through model loader callbacks and hands the loaded
 * instance back to the fragment. createModel creates a new ApiClient from the fragment's activity
 * and wraps it in order-ahead dependencies for the presenter. onModelLoaded stores the result in
 * the fragment's presenter field, which the completed-order action listener reads on each tap.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;

import com.meldelia.levelup.api.client.ApiClient;
import com.meldelia.levelup.usecase.orderahead.config.OrderAheadDependencies;
import com.meldelia.levelup.ui.loader.callback.ModelLoaderCallbacks;
import com.meldelia.levelup.ui.orderahead.presenter.CompletedOrderPresenter;
import com.meldelia.levelup.ui.orderahead.presenter.Presenter;

final class CompletedOrderPresenterHolder extends ModelLoaderCallbacks {

    final OrderAheadCompletedOrderFragment fragment;

    /* package */CompletedOrderPresenterHolder(OrderAheadCompletedOrderFragment fragment,
            Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected final Presenter createModel() {
        final ApiClient apiClient = new ApiClient(fragment.getActivity());

        final OrderAheadDependencies dependencies = new OrderAheadDependencies(apiClient);

        return new CompletedOrderPresenter(dependencies);
    }

    @Override
    protected final void onModelLoaded(Presenter model) {
        // The cast relies on createModel returning a CompletedOrderPresenter.
        fragment.presenter = (CompletedOrderPresenter) model;
    }
}
