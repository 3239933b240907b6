/*
 * Refreshes the payment method fragment each time the navigation drawer finishes opening; other
 * drawer events keep SimpleDrawerListener's empty behaviour.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

/* package */final class PaymentMethodTask extends DrawerLayout.SimpleDrawerListener {
    final NavigationListPaymentMethodFragment fragment;  PaymentMethodTask(final NavigationListPaymentMethodFragment navigationListPaymentMethodFragment) {
        fragment = navigationListPaymentMethodFragment;}

    @Override
    public void onDrawerOpened(final View drawerView) {
        // The opened drawer view is ignored; only the fragment is refreshed.
        NavigationListPaymentMethodFragment.refresh(fragment);
    }
}
