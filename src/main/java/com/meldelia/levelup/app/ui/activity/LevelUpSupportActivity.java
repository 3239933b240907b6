package com.meldelia.levelup.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.meldelia.levelup.core.util.ContextUtils;

/**
 * The base of the app's screens: an {@link AppCompatActivity} whose context gets the app's fonts
 * (through {@link ContextUtils#wrap(Context)}), which loads its initial data once, when it is
 * first created, and which can show in its action bar that it is busy.
 */
public abstract class LevelUpSupportActivity extends AppCompatActivity {

    /**
     * The indeterminate progress shown at the end of the action bar while the screen is busy;
     * created the first time the screen becomes busy.
     */
    @Nullable
    private ProgressBar busyIndicator;

    /**
     * Every context this activity uses goes through {@link ContextUtils#wrap(Context)}.
     */
    @Override
    protected void attachBaseContext(@NonNull final Context newBase) {
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }

    /**
     * Calls {@link #loadInitialData()} after the subclass's {@code onCreate} has set the content
     * view, on a fresh start only: a restored screen keeps its fragments and loaders.
     */
    @Override
    @CallSuper
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Only on a fresh start. After a rotation savedInstanceState is non-null, and loading
        // again would duplicate the restored requests.
        if (null == savedInstanceState) {
            loadInitialData();
        }
    }

    /**
     * Starts loading what the screen needs when it is first created (requests, loaders, helper
     * fragments). Called once, after {@code onCreate}; this base class has nothing to load.
     */
    @CallSuper
    protected void loadInitialData() {
        // Nothing to load in the base class; subclasses add their own requests.
    }

    /**
     * Shows or hides an indeterminate progress at the end of the action bar, which tells the
     * user that the screen is working. A screen without an action bar shows nothing.
     *
     * @param isBusy {@code true} to show that the screen is busy.
     */
    protected void setBusy(final boolean isBusy) {
        // Nothing was ever shown, so there is nothing to hide.
        if (!isBusy && null == busyIndicator) {
            return;
        }

        // A screen without an action bar returns here even when asked to show busy, and creates no
        // indicator.
        final ActionBar actionBar = getSupportActionBar();

        if (null == actionBar) {
            return;
        }

        if (null == busyIndicator) {
            // The themed context gives the indicator the action bar's colours rather than the
            // window's.
            final ProgressBar indicator = new ProgressBar(actionBar.getThemedContext());
            indicator.setIndeterminate(true);
            // The custom view is set only once. Later calls only show or hide it, so repeated
            // calls never stack views.
            actionBar.setCustomView(indicator, new ActionBar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.CENTER_VERTICAL));
            busyIndicator = indicator;
        }

        // The busy state is only the visibility of the custom view; hiding it keeps the indicator
        // for the next time.
        actionBar.setDisplayShowCustomEnabled(isBusy);
    }
}
