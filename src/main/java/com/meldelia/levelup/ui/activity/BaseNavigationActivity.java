package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.core.util.DatabaseHelperUtils.checkNotNull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.DrawerLayout.DrawerListener;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meldelia.levelup.app.ui.activity.LevelUpSupportActivity;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.Attrs;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StyleableResources;
import com.meldelia.levelup.ui.util.AppOpenBroadcastReceiver;
import com.meldelia.levelup.ui.util.AppOpenReceiver;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * A base activity for LevelUp activities which support navigation modes such
 * as drawers, lists and tabs.
 * <p>
 * This class implements {@link android.support.v7.app.ActionBarDrawerToggle.DelegateProvider} to supply the
 * delegate used by the drawer toggle.
 */
public abstract class BaseNavigationActivity extends LevelUpSupportActivity
        implements android.support.v7.app.ActionBarDrawerToggle.DelegateProvider {

    /**
     * Used as key and prefix for {@link Bundle}s.
     */
    private static final String NAVIGATION_MODE_KEY = BundleKeys.keyFor(
            BaseNavigationActivity.class, "mNavigationMode");

    /**
     * The navigation mode: 0 for none, 1 for list, 2 for tabs and 3 for the
     * navigation drawer.
     */
    int navigationMode;

    /**
     * When the activity is using in-activity drawer navigation, this tracks the
     * {@link DrawerToggleListener} that is integrating the drawer layout with
     * the actionbar.
     */
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;

    /**
     * A {@link DrawerToggleDelegate} that delegates its functionality to this
     * activity's action bar.
     */
    private DrawerToggleDelegate toggleDelegate;

    /**
     * When {@code true}, {@link #setContentView(View)} or a similar method has
     * been called.
     */
    /* Package */boolean contentViewSet;

    /**
     * An {@link AppOpenReceiver} for this activity.
     */
    private AppOpenReceiver appOpenReceiver;

    /**
     * The font path used internally.
     */
    private String fontPath;

    /**
     * A list of {@link DrawerListener}s by which to proxy all
     * events that are received by the drawer handled by this activity.
     *
     * @see #addDrawerListener(DrawerListener)
     */
    final List<DrawerListener> drawerListeners = new ArrayList<DrawerListener>();

    /**
     * Reads the font path before wrapping, because isFontEnabled() depends on it. The Calligraphy
     * wrapper is applied only when a non-empty font path is configured.
     */
    @Override
    protected void attachBaseContext(@NonNull final Context base) {
        fontPath = base.getString(LevelUpStringIds.levelup_font);
        super.attachBaseContext(checkNotNull(isFontEnabled() ? CalligraphyContextWrapper.wrap(base)
                : base));
    }

    /**
     * Requests the window feature before super.onCreate(), since window features must be requested
     * before any content is added.
     */
    @SuppressWarnings("deprecation")
    @Override
    @CallSuper
    protected void onCreate(/* @Nullable */final Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);

        // The default font is configured only when a font path exists, matching the context
        // wrapping in attachBaseContext().
        if (isFontEnabled()) {
            CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath(fontPath).build());
        }

        /*
         * Read the navigation mode from the saved state or from the theme.
         */
        final int navMode;
        // A fresh start takes the mode from the theme attribute, defaulting to 0 (none). A restore
        // takes the saved mode, so a theme change cannot alter it mid-session.
        if (null == savedInstanceState) {

            int value = 0;
            @SuppressWarnings("ResourceType")
            final TypedArray typedArray = obtainStyledAttributes(StyleableResources.LevelUpActivity);

            try {
                value = typedArray.getInt(StyleableResources.LevelUpActivity_levelup_navigationMode, 0);
            } finally {
                // TypedArray must be recycled even if getInt throws, hence the finally.
                typedArray.recycle();
            }

            navMode = value;
        } else {
            navMode = savedInstanceState.getInt(NAVIGATION_MODE_KEY,
                    /* default mode */ 0);
        }

        // The mode decides how setContentView() builds the layout, so it cannot change once
        // content is set.
        if (contentViewSet) {
            throw new IllegalStateException("setNavigationMode() must not be called after setContentView().");
        }

        navigationMode = navMode;

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            // Drawer mode (3) uses the standard action bar mode, like mode none; the drawer is
            // installed by setContentView() instead. Any value outside 0 to 3 fails fast.
            switch (navMode) {
                case 0: /* none */
                case 3: /* drawer */ {
                    actionBar.setNavigationMode(
                            android.support.v7.app.ActionBar.NAVIGATION_MODE_STANDARD);
                    break;
                }
                case 1: /* list */ {
                    actionBar.setNavigationMode(
                            android.support.v7.app.ActionBar.NAVIGATION_MODE_LIST);
                    break;
                }
                case 2: /* tabs */ {
                    actionBar.setNavigationMode(
                            android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);
                    break;
                }
                default: {
                    throw new AssertionError(DatabaseHelperUtils.format("Unknown navigation mode %d", navMode));
                }
            }
        }

        configureActionBar(true);

        // The receiver is created here and registered only between onResume() and onPause().
        appOpenReceiver = new AppOpenReceiver(this);
    }

    @CallSuper
    @Override
    protected void onPostCreate(/* @Nullable */final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        /*
         * Allow drawer indicator to reflect closed/open states.
         */
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();

        // The receiver is created lazily and cleared on pause, so each resume registers a fresh
        // instance. Registration requires the app-specific CHECK_IS_APP_OPEN permission from
        // senders.
        final AppOpenReceiver appOpen = checkNotNull(appOpenReceiver);
        if (appOpen.receiver == null) {
            appOpen.receiver = new AppOpenBroadcastReceiver();
        }
        appOpen.context.registerReceiver(appOpen.receiver, appOpen.intentFilter,
                appOpen.context.getPackageName() + ".permission.CHECK_IS_APP_OPEN", null);
    }

    @Override
    @CallSuper
    protected void onPause() {
        super.onPause();

        final AppOpenReceiver appOpen = checkNotNull(appOpenReceiver);
        // The null check keeps a pause without a matching registration from calling
        // unregisterReceiver on nothing.
        if (appOpen.receiver != null) {
            appOpen.context.unregisterReceiver(appOpen.receiver);
            appOpen.receiver = null;
        }
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(/* @Nullable */final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        /*
         * Allow drawer indicator to reflect configuration changes.
         */
        if (drawerToggle != null) {
            final android.support.v7.app.ActionBarDrawerToggle toggle = drawerToggle;
            // The indicator drawable is re-read after a configuration change unless flag d is set,
            // then the indicator state is synced.
            toggle.onConfigurationChanged(newConfig);
        }
    }

    @CallSuper
    @Override
    protected void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Persisted so onCreate() restores the same mode instead of re-reading the theme.
        outState.putInt(NAVIGATION_MODE_KEY, navigationMode);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {

        if (drawerToggle != null) {
            /*
             * Let the home button toggle the start drawer, unless its lock
             * mode prevents it.
             */
            final android.support.v7.app.ActionBarDrawerToggle toggle = drawerToggle;
            final boolean handled = toggle.onOptionsItemSelected(item);

            // Home toggles the start drawer only when the toggle is enabled (flag c). A visible
            // drawer closes unless lock mode is 2; otherwise it opens unless lock mode is 1. Home
            // is consumed whenever it reaches this branch, even if the lock blocks the toggle.
            if (handled) {
                return true;
            }
        } else {
            // Without a drawer, Home acts as Back.
            if (android.R.id.home == item.getItemId()) {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setContentView(@LayoutRes final int layoutResID) {
        // The flag is set first, so onCreate() can detect content that was set too early.
        contentViewSet = true;

        // Mode 3 is the navigation drawer.
        if (3 == navigationMode) {
            final ViewGroup mainContainer = inflateNavigationDrawer();

            final ViewGroup drawerContent = findDrawerContent(mainContainer);

            getLayoutInflater().inflate(layoutResID, drawerContent);

            // The drawer is set up only after the container is attached, because setUpDrawer()
            // finds the DrawerLayout through the activity's view tree.
            super.setContentView(mainContainer);

            setUpDrawer();
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(@NonNull final View view) {
        contentViewSet = true;

        if (3 == navigationMode) {
            final ViewGroup mainContainer = inflateNavigationDrawer();

            findDrawerContent(mainContainer).addView(view);

            super.setContentView(mainContainer);

            setUpDrawer();
        } else {
            super.setContentView(view);
        }
    }

    @Override
    public void setContentView(@NonNull final View view, @NonNull final ViewGroup.LayoutParams params) {
        contentViewSet = true;

        if (3 == navigationMode) {
            /*
             * Set default content view.
             */
            final ViewGroup mainContainer = inflateNavigationDrawer();

            findDrawerContent(mainContainer).addView(view);

            // The caller's params apply to the outer drawer container, not to the supplied view.
            super.setContentView(mainContainer, params);

            setUpDrawer();
        } else {
            super.setContentView(view, params);
        }
    }

    @NonNull
    @Override
    public final android.support.v7.app.ActionBarDrawerToggle.Delegate getDrawerToggleDelegate() {
       // Null until setUpDrawer() runs, which happens only in drawer mode, despite the @NonNull
       // annotation.
       return toggleDelegate;
    }

    /**
     * @throws NullPointerException if the fragment manager is
     *             {@code null}.
     */
    @NonNull
    @Override
    public final android.support.v4.app.FragmentManager getSupportFragmentManager() {
        return checkNotNull(super.getSupportFragmentManager());
    }

    /**
     * @throws NullPointerException if {@link #getApplicationContext()} is
     *             {@code null}.
     */
    @Override
    @NonNull
    public Context getApplicationContext() {
        return checkNotNull(super.getApplicationContext());
    }

    /**
     * Sets whether the action bar displays the Up button, unless the
     * navigation drawer is in use, and applies the action bar font from
     * {@link LevelUpStringIds#levelup_font_actionbar} to the toolbar's text.
     *
     * @param displayHomeAsUpEnabled The desired state of Up button display.
     */
    protected void configureActionBar(
            final boolean displayHomeAsUpEnabled) {

        // In drawer mode the Up button state is left to the drawer toggle.
        if (3 != navigationMode) {
            /* Not using navigation drawer. */

            final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(displayHomeAsUpEnabled);
            }
        }

        /*
         * Setup font style for the ActionBar.
         */
        final String actionBarFont = getString(LevelUpStringIds.levelup_font_actionbar);
        // The font is applied only to TextViews that are direct children of the toolbar. Nested
        // text views are not reached.
        if (!TextUtils.isEmpty(actionBarFont)) {
            final Toolbar toolbar = (Toolbar) findViewById(IdResources.action_bar);

            if (null != toolbar) {
                for (int i = 0, count = toolbar.getChildCount(); i < count; i++) {
                    final View child = toolbar.getChildAt(i);

                    if (child instanceof TextView) {
                        CalligraphyUtils.applyFontToTextView(this, (TextView) child, actionBarFont);
                    }
                }
            }
        }
    }

    /**
     * Add {@code listener} to this activity's navigation drawer's
     * {@link DrawerListener}s.
     *
     * @param listener The {@link DrawerListener} to listen to drawer events.
     */
    public final void addDrawerListener(@NonNull final DrawerListener listener) {
        drawerListeners.add(listener);
    }

    /**
     * Remove {@code listener} from this activity's navigation drawer's
     * {@link DrawerListener}s.
     *
     * @param listener The {@link DrawerListener} that no longer needs to listen
     *            to drawer events.
     */
    public final void removeDrawerListener(@NonNull final DrawerListener listener) {
        drawerListeners.remove(listener);
    }

    /**
     * Locate the drawer content {@link View} within the main container
     * {@link View} of this activity.
     *
     * @param mainContainer The drawer's main {@link ViewGroup} must contain the
     *            container specified by {@link IdResources#levelup_drawer_content}
     *            , as well as a {@link DrawerLayout} specified by
     *            {@link IdResources#levelup_drawer_layout}.
     * @return A drawer container {@link View} which contains the
     *         drawer's content. This is where custom content should be added
     *         to.
     * @throws IllegalStateException if drawers are not in use.
     * @throws AssertionError if the drawer content cannot be found.
     */
    @NonNull
    private ViewGroup findDrawerContent(@NonNull final ViewGroup mainContainer) {
        if (3 != navigationMode) {
            throw new IllegalStateException("Drawer navigation mode is required to find the content container.");
        }

        // The lookup is done on the detached container, because it is not yet attached to the
        // window.
        final ViewGroup drawerContainer = (ViewGroup) mainContainer
                .findViewById(IdResources.levelup_drawer_content);

        if (null == drawerContainer) {
            throw new AssertionError(
                    "Could not find view with ID R.id.levelup_drawer_content in layout");
        }

        return drawerContainer;
    }

    /**
     * The shadow drawable for the navigation drawer, read from the theme.
     *
     * @return The drawable resource used for the navigation drawer shadow, or 0
     *         if none is set.
     */
    @DrawableRes
    private int getNavigationDrawerShadow() {
        // 0 means no shadow attribute is set in the theme; setUpDrawer() treats 0 as "skip".
        int resid = 0;

        final TypedArray drawable = obtainStyledAttributes(new int[]{
                Attrs.levelup_navigationDrawerShadow});
        try {
            resid = drawable.getResourceId(0, 0);
        } finally {
            drawable.recycle();
        }

        return resid;
    }


    /**
     * True when a font path is configured, so that Calligraphy fonts are used.
     */
    private boolean isFontEnabled() {
        return !TextUtils.isEmpty(fontPath);
    }

    /**
     * Inflate the {@link LayoutResources#levelup_navigation_drawer} layout.
     *
     * @return The main container for the drawer layout.
     */
    @NonNull
    private ViewGroup inflateNavigationDrawer() {
        // Inflated with a null parent because the container becomes the root content view.
        @SuppressLint("InflateParams")
        final ViewGroup mainContainer = checkNotNull((ViewGroup) getLayoutInflater()
                .inflate(LayoutResources.levelup_navigation_drawer, null));

        return mainContainer;
    }

    /**
     * Set up the {@link android.support.v4.widget.DrawerLayout} and add a
     * shadow to it, if the theme's
     * {@link Attrs#levelup_navigationDrawerShadow} is set.
     *
     * @throws AssertionError if the drawer layout can not be found.
     */
    private void setUpDrawer() {

        // The delegate is replaced on every setContentView() in drawer mode.
        toggleDelegate = new DrawerToggleDelegate(this);

        final DrawerLayout drawerLayout = (DrawerLayout) findViewById(IdResources.levelup_drawer_layout);
        if (drawerLayout == null) {
            throw new AssertionError("Could not find DrawerLayout with ID R.id.levelup_drawer_layout");
        }

        /*
         * Set the shadow, if the theme specifies one.
         */
        @DrawableRes
        final int shadowRes = getNavigationDrawerShadow();
        if (0 != shadowRes) {
            @SuppressWarnings("deprecation")
            final Drawable shadowDrawable = drawerLayout.getResources().getDrawable(
                    shadowRes);

            /*
             * Apply the shadow directly, unless
             * DrawerLayout.SET_DRAWER_SHADOW_FROM_ELEVATION is set.
             */
            drawerLayout.setDrawerShadow(shadowDrawable, Gravity.START);
        }

        /*
         * Clean up old drawer listener.
         */
        if (null != drawerToggle) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }

        /*
         * Set up our new drawer listener.
         */
        drawerToggle = new DrawerToggleListener(this, this, drawerLayout);

        drawerLayout.addDrawerListener(drawerToggle);
    }
}
