package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.Attrs;

/**
 * A {@link android.support.v7.app.ActionBarDrawerToggle.Delegate} that delegates its functionality to the
 * activity's action bar and to the activity itself.
 */
final class DrawerToggleDelegate implements android.support.v7.app.ActionBarDrawerToggle.Delegate {
    /**
     * The activity to listen to drawer events on.
     */
    final BaseNavigationActivity activity;

    /**
     * The attributes to query for the appropriate home indicator.
     */
    @NonNull
    private final int[] drawerIndicatorAttrs;

    /**
     * Default constructor.
     * @param activity The activity to listen to drawer events on.
     */
    /* Package */DrawerToggleDelegate(BaseNavigationActivity activity) {
        this.activity = activity;
        // Only the home-as-up indicator attribute is queried, at index 0.
        drawerIndicatorAttrs = new int[]{Attrs.homeAsUpIndicator};
    }

    @Override
    public final void setActionBarUpIndicator(@NonNull final Drawable upDrawable, @SuppressWarnings("ResourceType") @StringRes final int contentDescRes) {

        // Throws if the activity has no action bar. The drawer toggle requires one.
        final android.support.v7.app.ActionBar actionBar = DatabaseHelperUtils.checkNotNull(activity.getSupportActionBar());
        actionBar.setHomeAsUpIndicator(upDrawable);
        actionBar.setHomeActionContentDescription(contentDescRes);
    }

    @Override
    public final void setActionBarDescription(@SuppressWarnings("ResourceType") @StringRes final int contentDescRes) {

        final android.support.v7.app.ActionBar actionBar = DatabaseHelperUtils.checkNotNull(activity.getSupportActionBar());
        actionBar.setHomeActionContentDescription(contentDescRes);
    }

    @Nullable
    @Override
    public final Drawable getThemeUpIndicator() {
        // A missing attribute yields resource ID 0, which is passed on to the drawable lookup.
        final TypedArray a = activity.obtainStyledAttributes(drawerIndicatorAttrs);
        final int resourceId = a.getResourceId(0, 0);

        a.recycle();

        return android.support.v4.content.ContextCompat.getDrawable(activity, resourceId);
    }

    @Override
    public final Context getActionBarThemedContext() {
        return activity.getBaseContext();
    }

    @Override
    public final boolean isNavigationVisible() {
        // Always reports false to the drawer toggle.
        return false;
    }
}
