/*
 * Loads the user's current payment method and, in the payment type screen, shows the
 * remove-payment container when a method exists and hides it when none does.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Load the payment method for the screen.
 *
 * @see AbstractSelectPaymentTypeFragment
 */
final class PaymentMethodLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<AbstractPaymentMethod> {
    /**
     * Instance of the containing fragment.
     */
    final AbstractSelectPaymentTypeFragment fragment;

    /**
     * @param outer the containing fragment.
     */
    PaymentMethodLoaderCallbacks(
            final AbstractSelectPaymentTypeFragment outer) {
        fragment = outer;
    }

    @Override
    public final Loader<AbstractPaymentMethod> onCreateLoader(
            @SuppressWarnings({ "checkstyle:hiddenfield" }) final int loaderId,
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" }) final Bundle args) {
        // The loader is built from the activity alone; the id and args passed in are not used.
        return new PaymentMethodLoader(fragment.getActivity());
    }

    @Override
    public final void onLoadFinished(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Loader<AbstractPaymentMethod> loader,
            @SuppressWarnings("checkstyle:hiddenfield")
            final AbstractPaymentMethod paymentMethod) {
        // The view is read at delivery time, so the fragment's layout must exist when the load
        // finishes.
        final View layout = fragment.getView();

        // A null result sets GONE, so the container takes no layout space, and any non-null method
        // sets it VISIBLE.
        ViewUtils.findView(layout, R.id.levelup_payment_type_remove_container).setVisibility(
                null != paymentMethod ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onLoaderReset(
            @SuppressWarnings({ "checkstyle:hiddenfield", "unused" })
            final Loader<AbstractPaymentMethod> loader) {
        // Do nothing.
    }
}
