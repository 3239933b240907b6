package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;
import com.meldelia.levelup.ui.util.IdGenerator;

/**
 * Shows the menu web page given by the app constants.
 */
public final class MenuActivity extends BaseNavigationActivity {

    /**
     * Loader ID used for fetching constants.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Shows the menu URL of the loaded constants, if there is one.
     *
     * @param activity the activity to show the menu in
     * @param constants the loaded constants
     */
    static void onConstantsLoaded(final MenuActivity activity, final AppConstants constants) {
        // Without a menu URL nothing is shown.
        final String menuUrl = constants.getMenuUrl();
        if (menuUrl != null) {
            final String name = WebViewLoadingFragment.class.getName();
            // The tag check keeps repeated loads, such as one on every onStart, from adding a
            // second web view fragment.
            if (activity.getSupportFragmentManager().findFragmentByTag(name) == null) {
                final WebViewLoadingFragment fragment = new WebViewLoadingFragment();
                // The internal menu URL prefix is passed along with the menu URL.
                fragment.putArguments(new Bundle(), menuUrl,
                        activity.getString(LevelUpStringIds.levelup_url_menu_internal_prefix));
                activity.getSupportFragmentManager().beginTransaction()
                        .add(IdResources.levelup_activity_content, fragment, name).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_menu);
        setTitle(LevelUpStringIds.levelup_title_menu);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        // The loader is initialised on every start. Its result is delivered through
        // onConstantsLoaded.
        getSupportLoaderManager().initLoader(loaderId, null,
                new MenuConstantsTask(this, this));
    }
}
