package com.meldelia.levelup.ui.fragment.navigation;

import android.support.v4.widget.w;
import android.view.View;

/* package */final class PaymentMethodTask extends w {
    final NavigationListPaymentMethodFragment fragment;  PaymentMethodTask(final NavigationListPaymentMethodFragment navigationListPaymentMethodFragment) {
        fragment = navigationListPaymentMethodFragment;}

    @Override
    public void a(final View drawerView) {
        // Runs on the drawer callback taking a view, so the fragment is notified from the drawer
        // rather than from a click.
        NavigationListPaymentMethodFragment.access$800(fragment);
    }
}
