/*
 * Sets up the refer-a-friend screen. On a fresh start it adds ReferAFriendFragment to the content
 * area. It also builds a campaign request for the campaign id in the integer resources, using the
 * cached access token, and hands it to a LevelUpWorkerFragment whose CampaignRefreshCallback
 * handles the response. A recreated screen does neither and relies on the state the fragment
 * manager restores.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.ReferAFriendFragment;

/**
 * Shows the refer-a-friend campaign ({@code levelup_refer_a_friend_campaign_id}) and lets the user
 * share it by e-mail, on Facebook or on Twitter.
 *
 * @see ReferAFriendFragment
 */
public final class ReferAFriendActivity extends BaseNavigationActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.levelup_activity_refer_a_friend);
        setTitle(LevelUpStringIds.levelup_title_refer_a_friend);

        // A restored activity's fragment manager already holds the fragment, so adding it again
        // would show a second copy.
        if (null == savedInstanceState) {
            final FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction()
                    .add(IdResources.levelup_activity_content, new ReferAFriendFragment(),
                            ReferAFriendFragment.class.getName())
                    .commit();

            // The fragment loads the campaign from the campaigns table; this refreshes it there.
            final AbstractRequest request = new CampaignRequestFactory(getApplicationContext(),
                    new AccessTokenCacheRetriever()).newGetCampaignRequest(
                    getResources().getInteger(IntegerRes.levelup_refer_a_friend_campaign_id));
            // The worker is added only here, next to the fragment, so the request goes out once
            // per fresh start and not on every recreation.
            LevelUpWorkerFragment.addIfAbsent(manager, request, new CampaignRefreshCallback(
                    request, CampaignRefreshCallback.class.getName()));
        }
    }
}
