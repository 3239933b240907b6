package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.ui.orderahead.presenter.Presenter;

/**
 * Loader callback that manages loading
 * {@link Presenter}.
 *
 * @param <T> the {@link Presenter} to use.
 */
public abstract class ModelLoaderCallbacks<T extends Presenter<?>> implements LoaderManager.LoaderCallbacks {

    /**
     * The context to use.
     */
    private final Context context;

    /**
     * @param ctx an {@link Context}.
     */
    public ModelLoaderCallbacks(final Context ctx) {
        context = ctx.getApplicationContext();
    }

    @Override
    public final Loader<T> onCreateLoader(final int id, final Bundle args) {
        // createModel() is called each time a loader is created, so each loader gets its own
        // model.
        return new ModelLoader<T>(context, createModel());
    }

    /**
     * @return the {@link Presenter} to use.
     */
    protected abstract T createModel();

    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        @SuppressWarnings("unchecked")
        final T model = (T) data;

        // The cast is unchecked; the data is whatever this loader's ModelLoader delivered.
        onModelLoaded(model);
    }

    /**
     * Called when a model has been loaded.
     *
     * @param model The loaded {@link T}.
     */
    protected abstract void onModelLoaded(final T model);

    @Override
    public final void onLoaderReset(final Loader loader) {
        // Nothing.
    }
}
