/*
 * Shows a successful claim. The Claim arrives as an intent extra written by putClaim, and the
 * activity finishes if it is missing. On first creation it adds a ClaimSuccessFragment holding the
 * claim. It also starts a get-campaign request for the claim's campaign through a
 * LevelUpWorkerFragment with a CampaignRefreshCallback.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.ClaimSuccessFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

/**
 * The activity shown after a successful claim.
 * 
 * @see ClaimSuccessFragment
 */
public final class ClaimSuccessActivity extends BaseNavigationActivity {

    /**
     * Bundle key used to read/write the {@link Claim}.
     */
    @NonNull
    private static final String claimExtraKey = BundleKeys
            .extraKey(ClaimSuccessActivity.class, "claim");

    /**
     * Add a {@link Claim} to an intent for this activity.
     * 
     * @param intent the intent to add the claim to.
     * @param claim the {@link Claim} to add.
     */
    public static void putClaim(@NonNull final Intent intent,
            @NonNull final Claim claim) {
        intent.putExtra(claimExtraKey, claim);
    }

    @Override
    protected final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.levelup_activity_claim_success);

        setTitle(LevelUpStringIds.levelup_title_claim_success);

        final Claim claim =
                getIntent().getParcelableExtra(claimExtraKey);

        // Checked on every creation, restores included, so a missing claim ends the activity
        // before any fragment or request is set up.
        if (null == claim) {
            finish();
        } else {
            // The fragment and the request are set up only on initial creation; a restored
            // activity relies on the fragment manager to bring the fragment back.
            if (savedInstanceState == null) {
                // Add the fragment on the initial creation only.
                final FragmentManager manager = getSupportFragmentManager();

                final ClaimSuccessFragment fragment =
                        new ClaimSuccessFragment();

                fragment.putClaim(new Bundle(), claim);

                manager
                        .beginTransaction()
                        .add(IdResources.levelup_activity_content,
                                fragment,
                                ClaimSuccessFragment.class.getName()).commit();

                // Unlike AssimilationActivity, no content URI or selection is passed here, so the
                // shorter addIfAbsent overload is used.
                final AbstractRequest request =
                        new CampaignRequestFactory(getApplicationContext(),
                                new AccessTokenCacheRetriever()).newGetCampaignRequest((int) claim
                                .getCampaignId());

                // Add request fragment.
                LevelUpWorkerFragment.addIfAbsent(manager, request, new CampaignRefreshCallback(
                        request, CampaignRefreshCallback.class.getName()));
            }
        }
    }
}
