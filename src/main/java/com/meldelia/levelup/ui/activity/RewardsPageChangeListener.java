/*
 * Keeps the action bar's selected navigation item in step with the pager: the index of each newly
 * selected page becomes the selected tab index.
 */
package com.meldelia.levelup.ui.activity;

import android.support.v4.view.ViewPager;

final class RewardsPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final RewardsActivity activity;

    final android.support.v7.app.ActionBar actionBar;

    RewardsPageChangeListener(
            final RewardsActivity context, final android.support.v7.app.ActionBar context2) {
        this.activity = context;
        this.actionBar = context2;
    }

    @Override
    public final void onPageSelected(final int i) {
        actionBar.setSelectedNavigationItem(i);
    }
}
