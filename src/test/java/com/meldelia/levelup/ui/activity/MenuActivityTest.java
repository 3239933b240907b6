/*
 * Checks that the menu screen, opened from the home drawer with a signed-in user, shows its menu
 * title and hosts a WebViewLoadingFragment whose web view loads the menu page URL; setUp starts a
 * new process and the API server, and tearDown stops the server.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The menu screen, opened from the home screen's drawer, shows the menu page that the app
 * constants name.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void showsTheMenuPageOfTheAppConstants() throws Exception {
        AppStart.signInJane(api.getState());

        final MenuActivity activity =
                AppStart.openFromDrawer(AppStart.openHome(), LevelUpStringIds.levelup_activity_menu);
        // The web view fragment is added after the screen opens, so the test waits until it can be
        // found by its class-name tag.
        AppStart.idleUntil(() -> null != activity.getSupportFragmentManager()
                .findFragmentByTag(WebViewLoadingFragment.class.getName()));

        final Fragment menu = activity.getSupportFragmentManager()
                .findFragmentByTag(WebViewLoadingFragment.class.getName());
        final WebView page = menu.getView().findViewById(IdResources.levelup_fragment_content);
        // The Robolectric shadow records the URL passed to the web view, so the page is checked
        // without loading it over a network.
        assertEquals("https://www.argotea.example/menu", shadowOf(page).getLastLoadedUrl());
        assertEquals(context.getString(LevelUpStringIds.levelup_title_menu), activity.getTitle());
    }
}
