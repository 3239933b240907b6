/*
 * Opens AttributionsActivity and inspects what Robolectric's WebView shadow recorded rather than a
 * rendered page. The main page arrives through loadData as base64, which the test decodes as UTF-8
 * HTML. The licence link is followed by calling the WebViewClient directly, which shows a dialog
 * whose own WebView is found by walking its view tree.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.argotea.argotea.android.app.AppStart;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/**
 * The open source licences screen: the bundled attributions, and the Play services licence text
 * behind its link.
 */
@RunWith(RobolectricTestRunner.class)
public class AttributionsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Depth-first search that returns the first WebView, counting the view itself, or null when
     * the tree holds none.
     */
    private static WebView findWebView(final View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (null != found) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheBundledAttributionsAndThePlayServicesLicence() throws Exception {
        AppStart.newProcess();
        final AttributionsActivity activity = Robolectric.buildActivity(AttributionsActivity.class,
                ActivityIntents.createIntent(context, LevelUpStringIds.levelup_activity_attributions))
                .setup().get();
        final WebView page = activity.findViewById(IdResources.levelup_activity_content);
        // The page is loaded asynchronously, so the test waits until the shadow has recorded a
        // loadData call.
        AppStart.idleUntil(() -> null != shadowOf(page).getLastLoadData());

        assertEquals("base64", shadowOf(page).getLastLoadData().encoding);
        // The data was passed with the base64 encoding, so it is decoded with Base64.DEFAULT and
        // read as UTF-8 before its start, sections and end are checked.
        final String html = new String(Base64.decode(shadowOf(page).getLastLoadData().data,
                Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(html, html.startsWith("<body><h2>Open source software</h2>"));
        assertTrue(html, html.contains("<h3>Volley</h3>"));
        assertTrue(html, html.contains("<h3>Argo Tea</h3>"));
        assertTrue(html, html.contains("<h3>Google Play services</h3>"));
        assertTrue(html, html.endsWith("</body>"));

        assertTrue(shadowOf(page).getWebViewClient()
                .shouldOverrideUrlLoading(page, "app://google_play_services"));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final WebView licence = findWebView(dialog.getWindow().getDecorView());
        // The licence text is loaded with a base URL, a different shadow record from the page's
        // loadData, and it also arrives asynchronously.
        AppStart.idleUntil(() -> null != shadowOf(licence).getLastLoadDataWithBaseURL());

        assertTrue(dialog.isShowing());
        final String text = shadowOf(licence).getLastLoadDataWithBaseURL().data;
        assertTrue(text, text.startsWith("<pre>Google Play services stand-in\n"));
        // &#39; is the HTML escape of an apostrophe, so the licence text is escaped before it is
        // loaded.
        assertTrue(text, text.endsWith("no licences\nof its own beyond the app&#39;s.</pre>"));
    }
}
