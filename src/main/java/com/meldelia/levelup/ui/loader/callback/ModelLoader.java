package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.support.v4.b.n;

import com.meldelia.levelup.ui.orderahead.presenter.Presenter;

/**
 * A {@link n} for models.
 *
 * @param <T> - the View Model.
 */
/* package */final class ModelLoader<T extends Presenter<?>> extends n<T> {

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
    protected final void g() {
        // Starting delivers the model right away, with no background work.
        a();
    }

    @Override
    protected final void a() {
        // The same model instance is delivered every time.
        b(model);
    }

}
