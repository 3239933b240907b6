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
 * A {@link android.support.v7.app.g} that delegates its functionality to the
 * activity's action bar and to the activity itself.
 */
final class DrawerToggleDelegate implements android.support.v7.app.g {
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
    public final void a(@NonNull final Drawable upDrawable, @SuppressWarnings("ResourceType") @StringRes final int contentDescRes) {

        // Throws if the activity has no action bar. The drawer toggle requires one.
        final android.support.v7.app.a_2 actionBar = DatabaseHelperUtils.checkNotNull(activity.f().a());
        actionBar.b(upDrawable);
        actionBar.c(contentDescRes);
    }

    @Override
    public final void a(@SuppressWarnings("ResourceType") @StringRes final int contentDescRes) {

        final android.support.v7.app.a_2 actionBar = DatabaseHelperUtils.checkNotNull(activity.f().a());
        actionBar.c(contentDescRes);
    }

    @Nullable
    @Override
    public final Drawable a() {
        // A missing attribute yields resource ID 0, which is passed on to the drawable lookup.
        final TypedArray a = activity.obtainStyledAttributes(drawerIndicatorAttrs);
        final int resourceId = a.getResourceId(0, 0);

        a.recycle();

        return android.support.v4.b.g.a(activity, resourceId);
    }

    @Override
    public final Context b() {
        return activity.getBaseContext();
    }

    @Override
    public final boolean c() {
        // Always reports false to the drawer toggle.
        return false;
    }
}
