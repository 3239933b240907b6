package com.meldelia.levelup.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.TextView;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.loader.UserLoader;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * {@link LoaderManager.LoaderCallbacks} to handle showing welcome text.
 */
final class HomeWelcomeCallbacks implements LoaderManager.LoaderCallbacks {

    /**
     * The enclosing {@link HomeActivity} instance.
     */
    /* package */final HomeActivity activity;

    /**
     * Create a new instance to handle the loading of the user for welcome text.
     *
     * @param screenList the enclosing {@link HomeActivity} instance.
     */
    private HomeWelcomeCallbacks(final HomeActivity screenList) {
        this.activity = screenList;
    }

    /**
     * Create a new instance to handle the loading of the user for welcome text.
     *
     * @param screenList the enclosing {@link HomeActivity} instance.
     * @param ignored unused.
     */
    HomeWelcomeCallbacks(final HomeActivity screenList, final byte ignored) {
        this(screenList);
    }

    @Override
    public void onLoadFinished(final Loader loader,
            final Object result) {
        final User user = (User) result;

        // Results that arrive after the activity starts finishing are ignored, so views are not
        // touched.
        if (activity.isFinishing()) {
            return;
        }

        final Object[] values = { user };

        if (null == user) {
            return;
        }

        // With no first name, the welcome text keeps whatever it already showed instead of
        // formatting an empty name.
        if (TextUtils.isEmpty(user.getFirstName())) {
            return;
        }

        final TextView welcomeText = (TextView) ViewUtils
                .findView(activity, IdResources.welcome_text);

        final Resources resources = activity
                .getResources();

        welcomeText.setText(resources.getString(
                LevelUpStringIds.levelup_home_screen_welcome_user_text,
                user.getFirstName()));
    }

    @Override
    public void onLoaderReset(final Loader loader) {
    }

    @Override
    public Loader<User> onCreateLoader(final int id,
            final Bundle args) {
        // Each load creates a new UserLoader tied to the activity.
        return new UserLoader(activity);
    }
}
