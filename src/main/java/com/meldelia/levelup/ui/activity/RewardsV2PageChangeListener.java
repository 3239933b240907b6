/*
 * Keeps the action bar's selected navigation item in step with the pager: the index of each newly
 * selected page becomes the selected tab index of the same position.
 */
package com.meldelia.levelup.ui.activity;

import android.support.v4.view.ViewPager;

final class RewardsV2PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final RewardsActivityV2 activity;

    final android.support.v7.app.ActionBar actionBar;

    RewardsV2PageChangeListener(
            final RewardsActivityV2 context, final android.support.v7.app.ActionBar context2) {
        this.activity = context;
        this.actionBar = context2;
    }

    @Override
    public final void onPageSelected(final int i) {
        actionBar.setSelectedNavigationItem(i);
    }
}
