/*
 * Shows the rewards screen as action-bar tabs that stay in step with a ViewPager, and fills local
 * content tables from background requests. onCreate sets up the pager and adds one tab per adapter
 * page. On first creation only, it also queues campaign and user-state requests for the configured
 * visit-based loyalty campaign. onStart attaches a loader served by RewardsRequestCallback.
 * requestLoyalty fetches one merchant's loyalty through replaceWorker, while the campaign requests
 * use addIfAbsent.
 */
package com.meldelia.levelup.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.CampaignV15RequestFactory;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.UserStateRequestFactory;
import com.meldelia.levelup.core.storage.provider.CampaignContract;
import com.meldelia.levelup.core.storage.provider.LoyaltiesContract;
import com.meldelia.levelup.core.storage.provider.UserStateTable;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.Attrs;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.CampaignV15RefreshCallback;
import com.meldelia.levelup.ui.callback.LoyaltyRefreshCallback;
import com.meldelia.levelup.ui.callback.UserStateRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.view.StyledTextView;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Shows the user's rewards and the visit-based loyalty campaign.
 */
@SuppressWarnings("deprecation")
public final class RewardsActivity extends BaseNavigationActivity implements android.support.v7.app.ActionBar.TabListener {

    /**
     * The generated ID to use for the loader.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * The pager to display content panels.
     */
    ViewPager pager;

    /**
     * Requests the loyalty for a merchant and stores it in the background.
     *
     * @param activity the activity to run the request in.
     * @param merchantId the merchant ID.
     */
    static void requestLoyalty(final RewardsActivity activity, final long merchantId) {
        // The request is built for the given merchant and authorized with the cached access token.
        final AbstractRequest request = new LoyaltyRequestFactory(activity,
                new AccessTokenCacheRetriever()).newLoyaltyRequest(merchantId);
        // The tag is the callback's class name, so every loyalty request made here shares one tag
        // whatever the merchant.
        final LoyaltyRefreshCallback callback =
                new LoyaltyRefreshCallback(request, LoyaltyRefreshCallback.class.getName());
        final Uri loyaltiesUri = LoyaltiesContract.getLoyaltiesUri(activity);
        // The selection scopes the worker to one merchant's rows. For example, merchant 42 gives
        // "merchant_id = ?" with the arguments {"42"}.
        final String loyaltySelection = String.format(Locale.US, "%s = ?", "merchant_id");
        final String[] loyaltySelectionArgs = {Long.toString(merchantId)};
        // This uses replaceWorker rather than addIfAbsent, so a worker already under this tag does
        // not block the new request.
        LevelUpWorkerFragment.replaceWorker(activity.getSupportFragmentManager(), request, callback, loyaltiesUri,
                loyaltySelection, loyaltySelectionArgs);
    }

    /**
     * Loads the user's loyalty at the merchant the app's constants name, which the rewards tabs
     * show once it is stored.
     *
     * @param merchantId the merchant ID.
     */
    /* package */ void loadRewards(final int merchantId) {
        // The int merchant ID widens to long for requestLoyalty.
        requestLoyalty(this, merchantId);
    }

    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before findViewById at the pager lookup, or the lookup finds
        // nothing.
        setContentView(LayoutResources.levelup_activity_rewards);
        setTitle(LevelUpStringIds.levelup_title_rewards);

        // The rest of onCreate requires the theme to provide a support action bar, because the
        // result is used without a null check.
        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        // Tab navigation mode is set before any tab is added.
        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);

        /*
         * Add a pager for the context tabs.
         */
        final RewardsPagerAdapter pagerAdapter =
                new RewardsPagerAdapter(getSupportFragmentManager(), this);
        pager = (ViewPager) findViewById(IdResources.pager);
        pager.setAdapter(pagerAdapter);
        // The page-change listener gets the action bar, so swiping the pager can move the selected
        // tab.
        pager.setOnPageChangeListener(new RewardsPageChangeListener(this,
                actionBar));

        // An empty font string means the tabs keep their default text rendering.
        final String tabBarFont =
                getResources().getString(LevelUpStringIds.levelup_font_tabbar);

        /*
         * Add the tabs to the action bar.
         */
        for (int i = 0; i < pagerAdapter.fragmentClasses.length; i++) {
            // One tab is made per entry in fragmentClasses, and tabTitles is indexed by the same
            // i, so it must be at least as long.
            final android.support.v7.app.ActionBar.Tab tab = actionBar.newTab();
            tab.setText(pagerAdapter.tabTitles[i]);
            tab.setTabListener(this);

            if (!tabBarFont.isEmpty()) {
                // The custom view is built with the action-bar tab text style, so the custom font
                // is applied on top of the normal tab look.
                final StyledTextView actionBarTabText =
                        new StyledTextView(this, Attrs.actionBarTabTextStyle);
                actionBarTabText.setText(pagerAdapter.tabTitles[i]);
                // Long titles are cut with an ellipsis at the end.
                actionBarTabText.setEllipsize(TextUtils.TruncateAt.END);

                final LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                // Centering vertically keeps the wrapped text in the middle of the tab's height.
                params.gravity = Gravity.CENTER_VERTICAL;
                actionBarTabText.setLayoutParams(params);

                CalligraphyUtils
                    .applyFontToTextView(this, actionBarTabText, tabBarFont);

                // The custom view replaces the plain text set above as the tab's content.
                tab.setCustomView(actionBarTabText);
            }

            // Tabs are added in page order, so tab position i equals pager page i; onTabSelected
            // relies on this.
            actionBar.addTab(tab);

        }

        /*
         * Fetch the visit based loyalty campaign.
         */
        if (null == savedInstanceState) {
            // The integer resource is widened to long, and a value of 0 means no campaign is
            // configured, so nothing is fetched.
            final long visitBasedLoyaltyCampaignId = getResources()
                    .getInteger(IntegerRes.levelup_visit_based_loyalty_campaign_id);
            if (0 != visitBasedLoyaltyCampaignId) {
                // Fetch the campaign.
                final RequestConfig campaignRequestFactory = new CampaignV15RequestFactory(this,
                        new AccessTokenCacheRetriever());
                // The path is "campaigns/<id>" under v15. For example, ID 17 gives "campaigns/17".
                // The factory only supplies the context and the token retriever.
                final LevelUpRequest campaignRequest =
                        new LevelUpRequest(campaignRequestFactory.context,
                                HttpMethod.GET, "v15", DatabaseHelperUtils.format("%s/%d", "campaigns",
                                        visitBasedLoyaltyCampaignId),
                                null, null,
                                campaignRequestFactory.accessTokenRetriever);
                final CampaignV15RefreshCallback campaignCallback =
                        new CampaignV15RefreshCallback(campaignRequest,
                                CampaignV15RefreshCallback.class.getName());
                // The worker is scoped to the campaign table row whose id equals the campaign ID.
                final Uri campaignsTableUri = CampaignContract.getContentUri(this);
                final String campaignSelection = String.format(Locale.US, "%s = ?",
                        "id");
                final String[] campaignSelectionArgs = {Long
                        .toString(visitBasedLoyaltyCampaignId)};
                // addIfAbsent leaves an existing campaign worker in place instead of queuing a
                // duplicate.
                LevelUpWorkerFragment.addIfAbsent(getSupportFragmentManager(),
                        campaignRequest, campaignCallback,
                        campaignsTableUri, campaignSelection,
                        campaignSelectionArgs);

                // Get user state
                final RequestConfig userStateRequestFactory = new UserStateRequestFactory(this,
                        new AccessTokenCacheRetriever());
                // For campaign 17 the path becomes "campaigns/17/user_state".
                final LevelUpRequest userStateRequest =
                        new LevelUpRequest(userStateRequestFactory.context,
                                HttpMethod.GET, "v15", DatabaseHelperUtils.format("%s/%d/%s",
                                        "campaigns",
                                        visitBasedLoyaltyCampaignId,
                                        "user_state"),
                                null, null,
                                userStateRequestFactory.accessTokenRetriever);
                // The callback also receives the campaign ID.
                final UserStateRefreshCallback userStateCallback =
                        new UserStateRefreshCallback(userStateRequest,
                                UserStateRefreshCallback.class.getName(), visitBasedLoyaltyCampaignId);
                final Uri userStateUri = UserStateTable
                        .getContentUri(this);
                final String userStateSelection = String.format(Locale.US, "%s = ?",
                        "campaign_id");
                // The user-state rows are matched by campaign_id rather than id.
                final String[] userStateSelectionArgs = {Long.toString(visitBasedLoyaltyCampaignId)};
                LevelUpWorkerFragment.addIfAbsent(
                        getSupportFragmentManager(), userStateRequest, userStateCallback,
                        userStateUri, userStateSelection,
                        userStateSelectionArgs);
            }
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();

        // The activity is passed in both constructor arguments.
        final RewardsRequestCallback callback =
                new RewardsRequestCallback(this, this);

        // initLoader reuses an existing loader with the same ID rather than starting a new one;
        // loaderId is generated once when the class is loaded.
        getSupportLoaderManager().initLoader(loaderId, null, callback);
    }

    @Override
    public final void onTabSelected(@NonNull final android.support.v7.app.ActionBar.Tab tab,
            final android.support.v4.app.FragmentTransaction ft) {
        // The tab position doubles as the page index, because tabs were added in adapter order.
        pager.setCurrentItem(tab.getPosition());
    }

    /**
     * Does nothing: the pager follows the newly selected tab.
     */
    @Override
    public final void onTabUnselected(@NonNull final android.support.v7.app.ActionBar.Tab tab,
            final android.support.v4.app.FragmentTransaction ft) {
        // Nothing to do.
    }

    /**
     * Does nothing: the pager already shows the page of the reselected tab.
     */
    @Override
    public final void onTabReselected(@NonNull final android.support.v7.app.ActionBar.Tab tab,
            final android.support.v4.app.FragmentTransaction ft) {
        // Nothing to do.
    }
}
