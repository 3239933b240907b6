/*
 * Loads a User through UserLoader for the credit-card add fragment and reveals the fragment's
 * content once a user arrives. The loaded user is neither stored nor bound here; only its presence
 * matters.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.loader.UserLoader;

final class CreditCardUserLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {

    final AbstractCreditCardAddFragment fragment;

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with these callbacks
     */
    private CreditCardUserLoaderCallbacks(final AbstractCreditCardAddFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * @param fragment the {@link android.support.v4.app.Fragment} associated with these callbacks
     * @param ignored unused
     */
    CreditCardUserLoaderCallbacks(final AbstractCreditCardAddFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public final Loader<User> onCreateLoader(final int id, final Bundle args) {
        return new UserLoader(fragment.getActivity());
    }

    @Override
    public final void onLoadFinished(final Loader<User> loader, final User data) {
        // Results that arrive while the activity is finishing are ignored.
        if (fragment.getActivity().isFinishing()) {
            return;
        }

        // A null user changes nothing, so the content keeps whatever shown state it had.
        if (null != data) {
            fragment.setContentShown(true);
        }
    }

    @Override
    public final void onLoaderReset(final Loader<User> loader) {
        // Noop!
    }

}
