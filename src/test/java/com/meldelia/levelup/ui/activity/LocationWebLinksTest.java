/*
 * Checks a location's web links from the full details screen to the web view, against a local API
 * seeded with one location and three links. The test signs a user in, puts a Location model into
 * the intent the app builds, and waits for the links container to fill. It then follows a click
 * into WebViewActivity and checks the URL it loaded and its title, including after the activity is
 * recreated.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * A location's web links: the full details screen lists the links that have a URL, by title, and
 * a link opens in the web view.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationWebLinksTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;

    @Before
    public void setUp() throws Exception {
        AppStart.newProcess();
        // Started with no state argument; the test reaches the seeded data through api.getState().
        api = AppStart.startApi();
    }

    @After
    public void tearDown() {
        api.stop();
    }

    @Test
    public void aLocationsWebLinkOpensInTheWebView() throws Exception {
        // A signed-in user: the screen's loyalty request needs the session.
        final ApiState.UserRecord jane =
                api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
        api.getState().addLocation(7, 1, "Argo Tea", 41.88, -87.63);
        // Of the three links, "Order catering" and "Careers" have URLs and "Broken link" has an
        // empty one. They are added out of title order, so the order on screen has to come from
        // sorting.
        api.getState().addWebLink(7, "Order catering", 2, "https://catering.argotea.example/loop");
        api.getState().addWebLink(7, "Broken link", 1, "");
        api.getState().addWebLink(7, "Careers", 1, "https://jobs.argotea.example/");
        // Built with location id 7, the id the links were added under, so the screen's request for
        // links asks for that location.
        final Location loop = new Location(null, null, null, null, 7, 41.88, "Chicago", -87.63, 1,
                "Argo Tea", "Argo Tea Loop", null, null, "60601", "IL", true, "1 N State St");
        final Intent intent = ActivityIntents.createIntent(context,
                LevelUpStringIds.levelup_activity_location_full_details);
        LocationFullDetailsActivity.putLocation(intent, loop);
        final LocationFullDetailsActivity details =
                Robolectric.buildActivity(LocationFullDetailsActivity.class, intent).setup().get();

        final ViewGroup links =
                details.findViewById(IdResources.levelup_location_full_details_web_links_content);
        // The rows are added after the screen's request returns, so the test waits for the first
        // child.
        AppStart.idleUntil(() -> links.getChildCount() > 0);
        // Sorted by title; the link without a URL gets no row.
        assertEquals(2, links.getChildCount());
        // "Careers" comes first, so "Order catering" is the second child, the one clicked below.
        assertEquals("Careers",
                ((TextView) links.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(
                IdResources.levelup_location_full_details_web_links_section).getVisibility());

        // The click starts the app's own web view activity. The test takes that intent from the
        // shadow and builds the activity from it.
        links.getChildAt(1).performClick();
        final Intent opened = shadowOf(details).getNextStartedActivity();
        assertEquals(context.getString(LevelUpStringIds.levelup_activity_webview),
                opened.getComponent().getClassName());
        final ActivityController<WebViewActivity> controller =
                Robolectric.buildActivity(WebViewActivity.class, opened).setup();
        final WebViewActivity web = controller.get();
        // The loading fragment is looked up by its class name as a tag and is only present after
        // the looper runs, so the test waits for it.
        AppStart.idleUntil(() -> null != web.getSupportFragmentManager()
                .findFragmentByTag(WebViewLoadingFragment.class.getName()));
        final WebView page = web.getSupportFragmentManager()
                .findFragmentByTag(WebViewLoadingFragment.class.getName()).getView()
                .findViewById(IdResources.levelup_fragment_content);
        assertEquals("https://catering.argotea.example/loop", shadowOf(page).getLastLoadedUrl());
        // The title is the link's title from the API, not anything taken from the page.
        assertEquals("Order catering", web.getTitle().toString());
        // Turned, the screen keeps the link's title.
        assertEquals("Order catering", controller.recreate().get().getTitle().toString());
    }
}
