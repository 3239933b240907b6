package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.support.v4.content.Loader;

import com.meldelia.levelup.ui.orderahead.presenter.Presenter;

/**
 * A {@link Loader} for models.
 *
 * @param <T> - the View Model.
 */
/* package */final class ModelLoader<T extends Presenter<?>> extends Loader<T> {

    /**
     * The model to use.
     */
    private final T model;

    /**
     * @param context a context object.
     * @param viewModel a model to load.
     */
    public ModelLoader(final Context context, final T viewModel) {
        super(context);
        model = viewModel;
    }

    @Override
    protected final void onStartLoading() {
        // Starting delivers the model right away, with no background work.
        forceLoad();
    }

    @Override
    protected final void onForceLoad() {
        // The same model instance is delivered every time.
        deliverResult(model);
    }

}
