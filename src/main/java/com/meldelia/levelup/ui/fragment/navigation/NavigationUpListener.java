/*
 * Turns on the Up affordance in the host activity's support action bar when asked, and does
 * nothing on navigation open and close events.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.support.v7.app.AppCompatActivity;

/* package */final class NavigationUpListener implements NavigationListener {
    final NavigationFragment fragment;  NavigationUpListener(final NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void enableHomeUp() {
        // The cast assumes the fragment is hosted by an AppCompatActivity; an activity without an
        // action bar is handled by the null check below.
        final android.support.v7.app.ActionBar actionBar = ((AppCompatActivity) fragment.getActivity()).getSupportActionBar();
        if (null != actionBar) { actionBar.setDisplayHomeAsUpEnabled(true); }
    }

    @Override
    public void onNavigationOpened() {
        // No-op
    }

    @Override
    public void onNavigationClosed() {
        // No-op
    }
}
