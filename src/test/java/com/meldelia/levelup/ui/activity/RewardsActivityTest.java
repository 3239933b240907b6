/*
 * Runs the rewards screens under Robolectric against an in-process HTTP API whose records each
 * test seeds. setUp registers a loyalty program and a visit-based status campaign for one
 * merchant, then adds and signs in a user, and gives the app an image queue that never reaches a
 * network. Each test adds orders with visit, opens a rewards activity through the home screen's
 * drawer and waits on the main looper with AppStart.idleUntil until the views show the server's
 * answer. It then checks the views, the server's records or the app's content provider. tearDown
 * stops the server after the app's background tasks end, so no answer reaches the next test.
 */
package com.meldelia.levelup.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.argotea.argotea.android.app.AppStart;
import com.argotea.argotea.android.app.R;
import com.meldelia.levelup.apistandin.ApiStandIn;
import com.meldelia.levelup.apistandin.ApiState;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.provider.CampaignContract;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsColumns;
import com.meldelia.levelup.core.storage.provider.LoyaltiesContract;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.application.LevelUpApplication;
import com.meldelia.levelup.ui.fragment.navigation.NavigationListCreditFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The rewards screen: the visit-based progress, the status level and the merchant's rewards of a
 * signed-in user, computed by the API from the user's orders.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardsActivityTest {

    /**
     * Orders, the loyalty program and the campaign all hang on this id, and showLoyalty and
     * requestLoyalty receive it cast to int.
     */
    private static final long MERCHANT_ID = 1;

    /**
     * Robolectric's application, whose resources are the app's own, so expected strings and
     * numbers are read the same way the screens read them.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private ApiStandIn api;
    private ApiState.UserRecord jane;

    @Before
    public void setUp() throws Exception {
        // The order of these steps matters: the server is started and seeded before the user
        // exists, and the user is signed in only once their record is there.
        AppStart.newProcess();
        api = AppStart.startApi();
        api.getState().getApp(ApiStandIn.DEFAULT_APP_ID).displayMerchantIds.add(MERCHANT_ID);
        api.getState().setLoyaltyProgram(MERCHANT_ID, 5000, 500);
        // The campaign id is taken from the app's visit-based loyalty resource, so the app treats
        // this campaign as its loyalty campaign. The tests read 5 as visits per reward and 300 as
        // the reward in cents, so 7 visits give one reward plus 2 visits, leaving 3.
        final ApiState.CampaignRecord campaign = api.getState().addCampaign(
                context.getResources().getInteger(R.integer.levelup_visit_based_loyalty_campaign_id),
                MERCHANT_ID, "Free tea", 5, 300);
        // The first test reads this type back from the campaign_type column the app stores.
        campaign.type = "raw_visit_based_status";
        // The three arrays are indexed together, so names and colours must have at least as many
        // entries as thresholds, or the loop throws ArrayIndexOutOfBoundsException.
        final int[] thresholds = context.getResources().getIntArray(R.array.status_level_thresholds);
        final String[] names = context.getResources().getStringArray(R.array.status_level_names);
        final int[] colors = context.getResources().getIntArray(R.array.status_level_step_colors);
        for (int i = 0; i < thresholds.length; i++) {
            // Masking with 0xFFFFFF drops the alpha byte and %06X pads to six upper-case hex
            // digits, so 0xFF00A0FF becomes "#00A0FF". The name becomes the level's
            // concept_modifier, and "a" and "tea drinker" become its article and type, as the
            // offline test finds in the stored details.
            campaign.statusLevels.add(new ApiState.StatusLevelRecord(names[i], thresholds[i],
                    String.format(Locale.US, "#%06X", colors[i] & 0xFFFFFF), "a", "tea drinker"));
        }
        jane = api.getState().addUser("jane@example.com", "secret1", "Jane", "Doe");
        AppStart.signIn(api.getState(), jane.id);
        useOfflineImageQueue();
    }

    /**
     * Gives the app a Volley request queue without a network, for the reward list's images: the
     * JVM's verifier rejects Volley's networks (and newRequestQueue), as the test class path lacks
     * the Apache HTTP classes they name. The images are not part of what these tests check.
     */
    private void useOfflineImageQueue() throws Exception {
        // A renamed field makes this throw NoSuchFieldException, and set throws unless context is
        // a LevelUpApplication.
        final Field queue = LevelUpApplication.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        // Every request given to this network fails at once with NoConnectionError, so image loads
        // end quickly and nothing is left running when the server stops.
        final RequestQueue requestQueue = new RequestQueue(new NoCache(), request -> {
            throw new NoConnectionError();
        });
        // Starting the queue is needed for its dispatcher threads to take requests at all.
        requestQueue.start();
        queue.set(context, requestQueue);
    }

    @After
    public void tearDown() {
        // stop waits up to five seconds for the app's AsyncTask and loader pools to drain before
        // closing the server.
        api.stop();
    }

    private void visit(final int times) {
        for (int i = 0; i < times; i++) {
            // Each call adds one 500-cent order, and the merchant id is set on the returned record
            // so the order counts toward this merchant's program; times of 0 adds nothing.
            api.getState().addOrder(jane.id, "Argo Tea", "Union Station", 500, 0).merchantId =
                    MERCHANT_ID;
        }
    }

    private static String text(final FragmentActivity activity, final int id) {
        final TextView view = activity.findViewById(id);
        // An empty string for a view not yet in the layout lets wait conditions call isEmpty or
        // equals without a null check.
        return null == view ? "" : view.getText().toString();
    }

    /** @return the column of the first row the query gives, once the app has stored one. */
    private String stored(final Uri uri, final String column, final String selection,
            final String... args) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals yet
        // must hand the value out.
        final String[] value = new String[1];
        AppStart.idleUntil(() -> {
            try (Cursor rows = context.getContentResolver().query(uri, new String[] { column },
                    selection, args, null)) {
                // An empty result and a stored null both read as not yet stored, so the wait goes
                // on in either case.
                value[0] = rows.moveToFirst() ? rows.getString(0) : null;
            }
            return null != value[0];
        });
        return value[0];
    }

    /**
     * Formats with the configuration's locale, as the screens do, so 300 cents gives the same text
     * the app shows in whatever locale the test runs.
     */
    private String money(final long cents) {
        return new MonetaryValue(cents, "USD").getFormattedAmountWithCurrencySymbol(
                context.getResources().getConfiguration().locale);
    }

    /**
     * Opens the rewards from the home screen's drawer; the home screen, having found the session,
     * fetches the app constants, which name the merchant.
     */
    private static <T extends FragmentActivity> T openRewards(final int activityName)
            throws Exception {
        // activityName is a LevelUpStringIds constant naming the drawer entry; the caller's
        // variable type fixes T.
        return AppStart.openFromDrawer(AppStart.openHome(), activityName);
    }

    private static ListView showRewardsTab(final FragmentActivity activity, final int count)
            throws InterruptedException {
        final ViewPager pager = activity.findViewById(R.id.pager);
        // The rewards list is the pager's third page, created only once selected.
        pager.setCurrentItem(2);
        // The list does not exist until the page's fragment is created, hence the null check
        // before the cast.
        final BooleanSupplier shown = () -> null != activity.findViewById(android.R.id.list)
                && ((ListView) activity.findViewById(android.R.id.list)).getCount() == count;
        // The stored rewards and the server's both fill the list, so one may briefly replace the
        // other; the list is taken once the count still holds after the looper has run.
        for (int i = 0; i < 10; i++) {
            AppStart.idleUntil(shown);
            if (shown.getAsBoolean()) {
                break;
            }
        }
        // After ten rounds without a steady count, this returns whatever is there, possibly null
        // or a list of another size, and the caller's assertions fail.
        return activity.findViewById(android.R.id.list);
    }

    @Test
    public void aUserWithVisitsSeesTheirProgressStatusAndRewards() throws Exception {
        // Seven orders earn one 5-visit reward and leave 2 visits toward the next.
        visit(7);

        final RewardsActivity rewards = openRewards(LevelUpStringIds.levelup_activity_rewards);
        // Both texts stay empty until their views are filled, so waiting on both covers the visits
        // and status tabs before any assertion.
        AppStart.idleUntil(() -> !text(rewards, R.id.levelup_rewards_remaining_steps).isEmpty()
                && !text(rewards, R.id.status_current_title).isEmpty());

        // Visits tab: 7 visits of a 5-visit campaign leave 3 to the next reward, which was earned
        // once and is there as credit.
        assertEquals(context.getString(R.string.levelup_rewards_remaining_steps, 3),
                text(rewards, R.id.levelup_rewards_remaining_steps));
        // The credit is the one reward already earned, 300 cents.
        assertEquals(context.getString(R.string.levelup_rewards_available_credit, money(300)),
                text(rewards, R.id.levelup_rewards_available_credit));
        assertEquals(context.getString(R.string.rewards_loyalty_visit_to_earn_1),
                text(rewards, R.id.levelup_rewards_step_description));

        // The drawer shows that credit too.
        ((DrawerLayout) rewards.findViewById(R.id.levelup_drawer_layout))
                .openDrawer(GravityCompat.START, false);
        // The drawer's credit fragment is found by its class name as tag; opening without
        // animation leaves no animation to wait for.
        final TextView credit = rewards.getSupportFragmentManager()
                .findFragmentByTag(NavigationListCreditFragment.class.getName()).getView()
                .findViewById(R.id.levelup_fragment_content);
        // The drawer's credit arrives separately from the tab texts, so it gets its own wait.
        AppStart.idleUntil(() -> money(300).equals(credit.getText().toString()));
        assertEquals(money(300), credit.getText().toString());

        // Status tab: 7 orders pass the second threshold (5), 3 short of the third (10).
        final String[] titles =
                context.getResources().getStringArray(R.array.rewards_current_status_titles);
        final String[] names = context.getResources().getStringArray(R.array.status_level_names);
        // The titles and names arrays are indexed like the thresholds: 7 orders reach index 1, and
        // index 2 is the next level, 10 − 7 = 3 away.
        assertEquals(titles[1], text(rewards, R.id.status_current_title));
        assertEquals(context.getString(R.string.status_next_level_format, 3, names[2]),
                text(rewards, R.id.status_next_level));

        // Rewards tab: the reward the visits earned.
        final ListView list = showRewardsTab(rewards, 1);
        // A row built fresh from the adapter is checked, so the test does not depend on the list
        // having laid out its children.
        final View row = list.getAdapter().getView(0, null, list);
        assertEquals("Free tea",
                ((TextView) row.findViewById(R.id.levelup_merchant_rewards_list_item_title))
                        .getText().toString());
        // The count 1 both picks the plural form and fills its number.
        assertEquals(context.getResources().getQuantityString(
                R.plurals.levelup_merchant_rewards_available_rewards, 1, 1),
                text(rewards, R.id.levelup_merchant_rewards_available_rewards));
        // The campaign's type is its record's.
        assertEquals("raw_visit_based_status",
                stored(CampaignContract.getContentUri(context), "campaign_type", null));
    }

    @Test
    public void pausingARewardKeepsItOnTheServerAndOutOfTheAvailableCount() throws Exception {
        // Exactly five orders earn one reward with nothing toward the next.
        visit(5);
        final RewardsActivity rewards = openRewards(LevelUpStringIds.levelup_activity_rewards);
        final ListView list = showRewardsTab(rewards, 1);

        final SwitchCompat pause = list.getAdapter().getView(0, null, list)
                .findViewById(R.id.levelup_merchant_rewards_list_item_switch);
        // A checked switch is an active reward.
        assertTrue(pause.isChecked());
        // Unchecking the switch is what sends the pause; the wait below ends only when the
        // server's record shows it.
        pause.setChecked(false);

        final String noneAvailable = context.getResources().getQuantityString(
                R.plurals.levelup_merchant_rewards_available_rewards, 0, 0);
        final List<ApiState.RewardRecord> held =
                api.getState().getRewards(jane.id, MERCHANT_ID);
        // Both the server's record and the screen's available count must change before the
        // assertions run.
        AppStart.idleUntil(() -> held.get(0).paused
                && noneAvailable.equals(text(rewards, R.id.levelup_merchant_rewards_available_rewards)));

        assertEquals(1, held.size());
        assertTrue(held.get(0).paused);
        assertEquals(noneAvailable, text(rewards, R.id.levelup_merchant_rewards_available_rewards));
        // A paused reward stays listed; only the available count drops to zero.
        assertEquals(1, list.getCount());
    }

    @Test
    public void cafeteriaModeShowsTheProgressAtTheLatestOrdersMerchant() throws Exception {
        // Two orders earn no reward, yet the progress view must still show because there are
        // orders.
        visit(2);
        final CafeteriaModeRewardsActivity rewards =
                openRewards(LevelUpStringIds.levelup_activity_cafeteria_mode_rewards);
        final View progress = rewards.findViewById(R.id.levelup_cafeteria_mode_rewards_view);
        AppStart.idleUntil(() -> View.VISIBLE == progress.getVisibility());
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The no-orders placeholder must stay hidden once orders exist.
        assertEquals(View.GONE,
                rewards.findViewById(R.id.levelup_cafeteria_mode_rewards_no_orders).getVisibility());
    }

    @Test
    public void withoutNetworkTheCachedLoyaltyStaysAndNoErrorIsShown() throws Exception {
        // Seven orders put the user at the second status level, as in the first test.
        visit(7);
        final RewardsActivityV2 rewards =
                openRewards(LevelUpStringIds.levelup_activity_rewards_v2);
        final String[] titles =
                context.getResources().getStringArray(R.array.rewards_current_status_titles);
        // The first load, while the server is up, must finish so the loyalty and campaign details
        // are cached.
        AppStart.idleUntil(() -> titles[1].equals(text(rewards, R.id.status_current_title)));
        assertEquals(titles[1], text(rewards, R.id.status_current_title));
        // The status levels come with their records' colours and concepts: Gold is third.
        final String levels = stored(CampaignDetailsColumns.getContentUri(context), "details",
                "representation_type = ?", "raw_visit_based_status_v1");
        // The stored JSON is passed as the failure message, so a mismatch shows what was stored.
        assertTrue(levels, levels.contains("\"color\":\"#FFB300\",\"concept_article\":\"a\","
                + "\"concept_modifier\":\"Gold\",\"concept_type\":\"tea drinker\""));

        // Three more visits would make Gold, but the refresh can't reach the server.
        visit(3);
        // The server is closed after the app's pending tasks end, so the refresh that follows
        // cannot connect.
        api.stop();
        RewardsActivityV2.requestLoyalty(rewards, (int) MERCHANT_ID);
        final String tag = RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback.class.getName();
        // Only the worker's transaction runs here, so the failed request's answer, posted to the
        // main looper, can't remove the worker before it is seen.
        rewards.getSupportFragmentManager().executePendingTransactions();
        // The refresh's worker fragment must have been added under its class name.
        assertNotNull(rewards.getSupportFragmentManager().findFragmentByTag(tag));
        // The worker is removed once the failed request has answered.
        AppStart.idleUntil(
                () -> null == rewards.getSupportFragmentManager().findFragmentByTag(tag));
        assertNull(rewards.getSupportFragmentManager().findFragmentByTag(tag));

        // No DialogFragment may remain, meaning no error dialog was shown; a fragment's arguments
        // are printed on failure.
        for (final Fragment fragment : rewards.getSupportFragmentManager().getFragments()) {
            assertFalse(String.valueOf(fragment.getArguments()), fragment instanceof DialogFragment);
        }
        try (Cursor rows = context.getContentResolver().query(
                LoyaltiesContract.getLoyaltiesUri(context), null, null, null, null)) {
            // The cached loyalty keeps the 7 orders of the last good answer, not the 10 the server
            // now holds.
            assertEquals(1, rows.getCount());
            rows.moveToFirst();
            assertEquals(7, rows.getInt(rows.getColumnIndexOrThrow("orders_count")));
        }
        // The status level shown is still the one from the cached loyalty.
        assertEquals(titles[1], text(rewards, R.id.status_current_title));
    }
}
