package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.CampaignRequestFactory;
import com.meldelia.levelup.core.storage.provider.CampaignsProviderUri;
import com.meldelia.levelup.ui.IntegerRes;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.callback.CampaignRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractAssimilationFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

/**
 * The assimilation step of the registration flow, offered once the new user's profile is saved,
 * public so the framework can instantiate it. It fetches the campaign itself; a claim shows its
 * value and ends the flow ({@link AssimilationActivity$AssimilationCampaignClaimingCallback}), and
 * declining asks first ({@link RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment}).
 */
public final class RegistrationFlowActivity$RegisterFlowAssimilationFragment
        extends AbstractAssimilationFragment {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a fresh start. A restored fragment sends no new request.
        if (null == savedInstanceState) {
            // The same id goes into the request and into the "id = ?" selection below, so both
            // name the same campaign row. For example, 42 gives the selection arguments {"42"}.
            final int campaignId =
                    getResources().getInteger(IntegerRes.levelup_assimilation_campaign_id);
            // Uses getActivity(), which onCreate can do because the fragment is attached by then.
            final AbstractRequest request = new CampaignRequestFactory(getActivity(),
                    new AccessTokenCacheRetriever()).newGetCampaignRequest(campaignId);

            // The campaign is stored in the database, from which the fragment's loader shows it.
            LevelUpWorkerFragment.addIfAbsent(getFragmentManager(), request,
                    new CampaignRefreshCallback(request, CampaignRefreshCallback.class.getName()),
                    CampaignsProviderUri.getContentUri(getActivity()),
                    String.format(Locale.US, "%s = ?", "id"),
                    new String[] { Integer.toString(campaignId) });
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here rather than in onCreate, once the activity is created.
        getActivity().setTitle(LevelUpStringIds.levelup_title_assimilation);
    }

    @Override
    protected void onNegativeButtonClick() {
        // The dialog's class name is its tag. While it is up, a second tap finds it and shows no
        // second dialog.
        final String tag = RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment.class
                .getName();

        if (null == getFragmentManager().findFragmentByTag(tag)) {
            new RegistrationFlowActivity$RegisterFlowAssimilationBasicDialogFragment().show(
                    getFragmentManager(), tag);
        }
    }

    @NonNull
    @Override
    protected LevelUpWorkerFragment<?> createClaimWorkerFragment(
            @NonNull final AbstractRequest request) {
        // Claims here use the assimilation screen's claiming callback, which shows the value and
        // ends the flow.
        return LevelUpWorkerFragment.newInstance(request,
                new AssimilationActivity$AssimilationCampaignClaimingCallback());
    }
}
