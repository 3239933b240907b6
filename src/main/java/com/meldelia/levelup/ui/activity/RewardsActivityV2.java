package com.meldelia.levelup.ui.activity;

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
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.net.request.factory.LoyaltyRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.Attrs;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.callback.CampaignDetailsRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.view.StyledTextView;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

/**
 * Shows a list of rewards.
 */
@SuppressWarnings("deprecation")
public final class RewardsActivityV2 extends BaseNavigationActivity implements android.support.v7.app.ActionBar.TabListener {
    /**
     * The generated ID to use for the loader.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * The pager to display content panels.
     */
    private ViewPager pager;

    /**
     * The adapter that powers the pager.
     */
    private RewardsV2PagerAdapter pagerAdapter;

    /**
     * Requests the loyalty for a merchant in the background.
     *
     * @param activity the activity to run the request in.
     * @param merchantId the merchant ID.
     */
    static void requestLoyalty(final RewardsActivityV2 activity, final int merchantId) {
        // The int merchant id is widened to long for the request.
        final AbstractRequest request = new LoyaltyRequestFactory(activity,
                new AccessTokenCacheRetriever()).newLoyaltyRequest(merchantId);
        final RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback callback =
                new RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback(request,
                        RewardsActivityV2$NoNetworkErrorLoyaltyRefreshCallback.class.getName());
        // No content URI is given, so this only replaces the worker; the callback stores the
        // result itself.
        LevelUpWorkerFragment.replaceWorker(activity.getSupportFragmentManager(), request, callback);
    }

    /**
     * Loads the user's loyalty at the merchant the app's constants name, which the rewards tabs
     * show once it is stored.
     *
     * @param merchantId the merchant ID.
     */
    /* package */ void loadRewards(final int merchantId) {
        requestLoyalty(this, merchantId);
    }

    /**
     * Loads a representation of the loyalty campaign named by the app's custom attributes.
     *
     * @param campaignId the campaign ID.
     * @param campaignRepresentation the representation, for example "raw_visit_based_loyalty_v1".
     */
    /* package */ void loadLoyaltyCampaign(final int campaignId,
            @NonNull final String campaignRepresentation) {
        addCampaign(campaignId, campaignRepresentation);
    }

    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_rewards);
        setTitle(LevelUpStringIds.levelup_title_rewards);

        final android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        actionBar.setNavigationMode(android.support.v7.app.ActionBar.NAVIGATION_MODE_TABS);

        /*
         * Add a pager for the context tabs.
         */
        pagerAdapter = new RewardsV2PagerAdapter(getSupportFragmentManager(), RewardsActivityV2.this);
        pager = (ViewPager) findViewById(IdResources.pager);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new RewardsV2PageChangeListener(this,
                actionBar));

        final String tabBarFont =
                getResources().getString(LevelUpStringIds.levelup_font_tabbar);

        /*
         * Add the tabs to the action bar.
         */
        for (int i = 0; i < pagerAdapter.fragmentClasses.length; i++) {
            final android.support.v7.app.ActionBar.Tab tab = actionBar.newTab();
            tab.setText(pagerAdapter.tabTitles[i]);
            tab.setTabListener(this);

            if (!tabBarFont.isEmpty()) {
                final StyledTextView actionBarTabText =
                        new StyledTextView(this, Attrs.actionBarTabTextStyle);
                actionBarTabText.setText(pagerAdapter.tabTitles[i]);
                actionBarTabText.setEllipsize(TextUtils.TruncateAt.END);

                final LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                actionBarTabText.setLayoutParams(params);

                CalligraphyUtils
                    .applyFontToTextView(this, actionBarTabText, tabBarFont);

                tab.setCustomView(actionBarTabText);
            }

            actionBar.addTab(tab);

        }

        /*
         * Request the details of the configured campaigns.
         */
        if (null == savedInstanceState) {
            // Both resource arrays are walked by the same index, so the representations array must
            // have at least as many entries as the ids array.
            final int[] campaignIds = getResources()
                    .getIntArray(UiResourceIds.levelup_rewards_campaign_ids);
            final String[] campaignRepresentations = getResources().getStringArray(
                    UiResourceIds.levelup_rewards_campaign_representations);
            for (int i = 0; i < campaignIds.length; i++) {
                addCampaign(campaignIds[i], campaignRepresentations[i]);
            }
        }
    }

    @Override
    protected final void onStart() {
        super.onStart();

        final RewardsV2ConfigCallback callback =
                new RewardsV2ConfigCallback(this, RewardsActivityV2.this);

        getSupportLoaderManager().initLoader(loaderId, null, callback);
    }

    @Override
    public final void onTabSelected(@NonNull final android.support.v7.app.ActionBar.Tab tab,
            final android.support.v4.app.FragmentTransaction ft) {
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

    /**
     * Requests the details of a campaign.
     *
     * @param campaignId the campaign ID
     * @param campaignRepresentation the campaign representation.
     */
    final void addCampaign(final long campaignId, @NonNull final String campaignRepresentation) {
        // Fetches one campaign representation, for example "campaigns/12/<representation>" on v15.
        final RequestConfig campaignRequestFactory = new CampaignRequestFactory(this,
                new AccessTokenCacheRetriever());
        final LevelUpRequest campaignRequest = new LevelUpRequest(campaignRequestFactory.context,
                HttpMethod.GET, "v15",
                DatabaseHelperUtils.format("campaigns/%d/%s",
                        campaignId, campaignRepresentation),
                null, null,
                campaignRequestFactory.accessTokenRetriever);
        // The tag joins class, id and representation, so each campaign/representation pair gets
        // its own worker and they do not replace one another.
        final String callbackTag =
                DatabaseHelperUtils.format("%s_%s_%s",
                        CampaignDetailsRefreshCallback.class.getName(), campaignId,
                        campaignRepresentation);
        final CampaignDetailsRefreshCallback campaignCallback =
                new CampaignDetailsRefreshCallback(campaignRequest, callbackTag, campaignId,
                        campaignRepresentation);
        LevelUpWorkerFragment.replaceWorker(getSupportFragmentManager(), campaignRequest,
                campaignCallback);
    }
}
