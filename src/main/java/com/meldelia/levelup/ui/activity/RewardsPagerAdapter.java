package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.ui.UiResourceIds;

/**
 * Adapter for the rewards tab fragments.
 */
final class RewardsPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * Context used to get string resources.
     */
    private final Context appContext;

    /**
     * Titles for the tabs.
     */
    final String[] tabTitles;

    /**
     * Classnames of the fragments.
     */
    final String[] fragmentClasses;

    /**
     * Both arrays come from resources, and position i pairs tabTitles[i] with fragmentClasses[i],
     * so the two arrays must be the same length.
     */
    public RewardsPagerAdapter(final FragmentManager fm, Context context) {
        super(fm);
        this.appContext = context.getApplicationContext();

        this.tabTitles =
                appContext.getResources().getStringArray(UiResourceIds.rewards_tab_titles);
        this.fragmentClasses =
                appContext.getResources().getStringArray(UiResourceIds.rewards_fragment_classes);
    }

    @Override
    public final Fragment getItem(final int position) {
        // A new fragment is created from the class name each time; a position past either array
        // throws.
        return Fragment.instantiate(appContext, fragmentClasses[position]);
    }

    @Override
    public final int getCount() {
        // The page count follows the class array; a shorter title array would throw in
        // getPageTitle.
        return fragmentClasses.length;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        return tabTitles[position];
    }
}
