/*
 * Loads the user's payment method with a PaymentMethodLoader and writes its description into the
 * fragment's content text view. When the result is null it shows a no-payment-method string
 * instead. In both cases the fragment's content is then shown, so a missing method still ends the
 * loading state.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.widget.TextView;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;

/* package */final class PaymentMethodLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final NavigationListPaymentMethodFragment fragment;  PaymentMethodLoaderCallbacks(final NavigationListPaymentMethodFragment navigationListPaymentMethodFragment) {
        fragment = navigationListPaymentMethodFragment;}

    @Override
    public android.support.v4.content.Loader<AbstractPaymentMethod> onCreateLoader(
                                                                        final int id,
            final Bundle args) {
        return new PaymentMethodLoader(fragment.getActivity());
    }

    @Override
    public void onLoadFinished(final android.support.v4.content.Loader loader,
                               final Object result) {
        final AbstractPaymentMethod data = (AbstractPaymentMethod) result;
        // The text view is looked up from the fragment's current view on each delivery, so the
        // text goes to the view that exists when the load finishes.
        final TextView textView =
                (TextView) com.meldelia.levelup.ui.util.ViewUtils.findView(fragment.getView(),
                        com.meldelia.levelup.ui.IdResources.levelup_fragment_content);
        if (null != data) {
            textView.setText(data.getDescription());
        } else {
            textView.setText(LevelUpStringIds.levelup_payment_method_none);
        }
        // Runs after the text is set, so the content appears with its final text.
        NavigationListPaymentMethodFragment.showContent(fragment);
    }

    @Override
    public void
            onLoaderReset(final android.support.v4.content.Loader loader) {
        // This space intentionally left blank
    }
}
