/*
 * Screen for the assimilation campaign. On first creation it reads the campaign ID from an integer
 * resource, builds a get-campaign request for it, and hands that request to a
 * LevelUpWorkerFragment. It also passes a CampaignRefreshCallback, the campaigns content URI and
 * an id filter. When the activity is re-created from saved state, this setup is skipped.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.storage.provider.CampaignsProviderUri;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

/**
 * Activity for the assimilation campaign. Loads the campaign on first creation.
 */
public class AssimilationActivity extends BaseNavigationActivity {

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_assimilation);
        setTitle(LevelUpStringIds.levelup_title_assimilation);

        // Skipped when savedInstanceState is non-null, so the request starts once per fresh
        // creation and not again after a restore.
        if (null == savedInstanceState) {
            final Context context = getApplicationContext();
            final FragmentManager fragmentManager = getSupportFragmentManager();

            // The campaign used for assimilation.
            final int campaignId = context.getResources().getInteger(
                    IntegerRes.levelup_assimilation_campaign_id);

            // The selection "id = ?" with the campaign ID as its only argument limits the
            // campaigns content URI to this campaign's row. Locale.US keeps that format string
            // independent of the device locale.
            final AbstractRequest request =
                    new CampaignRequestFactory(context, new AccessTokenCacheRetriever()).newGetCampaignRequest(campaignId);

            // Add request fragment.
            LevelUpWorkerFragment.addIfAbsent(fragmentManager, request, new CampaignRefreshCallback(request,
                    CampaignRefreshCallback.class.getName()), CampaignsProviderUri.getContentUri(context), String.format(
                    Locale.US, "%s = ?", "id"), new String[] { Integer.toString(campaignId) });
        }
    }
}
