package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;

/**
 * Loader callbacks for payment methods.
 */
final class PaymentMethodLoaderCallbacks2 implements LoaderManager.LoaderCallbacks<AbstractPaymentMethod> {

    /**
     * Instance of {@link PaymentMethodDetailFragment} to which these callbacks belong.
     */
    final PaymentMethodDetailFragment mFragment;

    /**
     * Constructor.
     *
     * @param fragment Instance of {@link PaymentMethodDetailFragment}.
     */
    private PaymentMethodLoaderCallbacks2(final PaymentMethodDetailFragment fragment) {
        this.mFragment = fragment;
    }

    /**
     * Package-visible entry point to the private constructor.
     *
     * @param fragment Instance of {@link PaymentMethodDetailFragment}.
     * @param ignored unused.
     */
    PaymentMethodLoaderCallbacks2(final PaymentMethodDetailFragment fragment, final byte ignored) {
        this(fragment);
    }

    @Override
    public Loader<AbstractPaymentMethod> onCreateLoader(final int id, final Bundle args) {
        // The id and args are ignored, so every loader created here loads the same payment method.
        return new PaymentMethodLoader(mFragment.getActivity());
    }

    @Override
    public void onLoadFinished(final Loader<AbstractPaymentMethod> loader,
                  final AbstractPaymentMethod data) {
        // The field is set before the preference items are added, so addPaymentPreferenceItems
        // sees the new value; data may be null.
        mFragment.mPaymentMethod = data;
        PaymentMethodDetailFragment.bindPaymentMethod(mFragment);
    }

    @Override
    public void onLoaderReset(final Loader<AbstractPaymentMethod> loader) {
        // do nothing
    }
}
