package com.meldelia.levelup.ui.activity;

import android.support.v4.view.dl;

final class RewardsV2PageChangeListener extends dl {
    final RewardsActivityV2 activity;

    final android.support.v7.app.a_2 actionBar;

    RewardsV2PageChangeListener(
            final RewardsActivityV2 context, final android.support.v7.app.a_2 context2) {
        this.activity = context;
        this.actionBar = context2;
    }

    @Override
    public final void b(final int i) {
        // The selected tab in the action bar follows the page the user swipes to.
        actionBar.a(i);
    }
}
