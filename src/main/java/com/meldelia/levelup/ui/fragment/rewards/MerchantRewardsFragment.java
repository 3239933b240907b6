package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.JsonElementRequestBody;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.config.AccessTokenRequestConfig;
import com.meldelia.levelup.core.net.request.config.RequestConfig;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.ColorResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.StringResources;
import com.meldelia.levelup.ui.adapter.RewardAdapter;
import com.meldelia.levelup.ui.adapter.RewardPauseCallback;
import com.meldelia.levelup.ui.callback.RewardRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A fragment that displays a list of rewards for a user for the merchant identified by
 * {@link #setMerchantId(long)}.
 */
public final class MerchantRewardsFragment
        extends AbstractContentFragment
        implements RewardPauseCallback {

    private static final int merchantRewardsLoaderId = IdGenerator.nextId();

    /* package */ static final int locationRewardsLoaderId = IdGenerator.nextId();

    private static final int pausedRewardLoaderId = IdGenerator.nextId();

    /**
     * The rewards.
     */
    /* package */ RewardList rewards;

    /**
     * Adapter for the rewards in this fragment.
     */
    /* package */ RewardAdapter rewardsAdapter;

    /**
     * The id of the merchant for this fragment.
     */
    /* package */ Long merchantId;

    /**
     * Whether the device has GPS enabled.
     */
    /* package */ boolean gpsEnabled;

    /**
     * Constructor for {@link com.meldelia.levelup.ui.fragment.rewards.MerchantRewardsFragment}.
     */
    public MerchantRewardsFragment() {
    }

    /**
     * Sets the merchant and loads its rewards, waiting for a location first if GPS is enabled.
     *
     * @param id the id of the merchant.
     */
    /* package */ void setMerchantId(final long id) {
        merchantId = id;
        // The location loader is used only when the fragment is attached and GPS was enabled when
        // the view was created. Otherwise rewards load at once without coordinates.
        if (getActivity() != null && gpsEnabled) {
            getLoaderManager().initLoader(locationRewardsLoaderId, null, new MerchantLocationCallbacks(this, (byte) 0));
        } else {
            loadRewards(null);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_merchant_rewards,
                container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView lv = ViewUtils.findView(view, android.R.id.list);

        lv.setEmptyView(ViewUtils.findView(view, android.R.id.empty));

        ImageView i = ViewUtils.findView(view,
                IdResources.levleup_merchant_rewards_empty_list_image);

        int color = ContextCompat.getColor(getActivity(),
                ColorResources.levelup_merchant_reward_image_color_filter);
        i.setColorFilter(color);

        rewardsAdapter = new RewardAdapter(getActivity(), this);

        lv.setAdapter(rewardsAdapter);

        LocationManager locationMgr = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        // gpsEnabled is set only here, when the view is created. Before that it is false, so
        // setMerchantId loads rewards without location.
        gpsEnabled = (locationMgr != null
                && locationMgr.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    @Override
    public void onStart() {
        super.onStart();
        getLoaderManager().initLoader(merchantRewardsLoaderId, null,
                new MerchantRewardsLoader(this, getActivity()));

        // initLoader reuses an existing loader with this id. setPaused uses restartLoader to
        // restart it.
        getLoaderManager().initLoader(pausedRewardLoaderId, null, new RewardListCallbacks(this));
    }

    /**
     * Shows the given rewards and the number of them that are not paused.
     *
     * @param rewardList the rewards to show; ignored if null.
     */
    /* package */ void fill(final RewardList rewardList) {
        // A null list leaves the current rewards and the displayed content unchanged.
        if (rewardList != null) {
            this.rewards = rewardList;
            int availableCount = 0;
            // The count covers only rewards that are not paused. For example, 5 rewards with 2
            // paused shows 3.
            for (Reward reward : rewardList) {
                if (!reward.isPaused()) {
                    availableCount++;
                }
            }
            // The count is passed both to choose the plural form and as its format argument.
            String availableText = getResources().getQuantityString(
                    StringResources.levelup_merchant_rewards_available_rewards, availableCount,
                    availableCount);
            // getView() is the fragment's root view, so fill must run after the view exists.
            TextView availableView = ViewUtils.findView(getView(),
                    IdResources.levelup_merchant_rewards_available_rewards);
            availableView.setText(availableText);
            rewardsAdapter.setItems(rewards);
            setContentShown(true);
        }
    }

    /**
     * Loads the rewards of the merchant named by the app's constants.
     *
     * @param id the id of the merchant.
     */
    /* package */ void onMerchantIdReceived(final int id) {
        setMerchantId(id);
    }

    /**
     * Loads the merchant's rewards near the device's location.
     *
     * @param location the location found, or null if none was.
     */
    /* package */ void onLocationReceived(@Nullable final Location location) {
        refresh(location);
    }

    /**
     * Shows the rewards stored for the user.
     *
     * @param rewardList the rewards loaded; ignored if null.
     */
    /* package */ void bindRewardList(@Nullable final RewardList rewardList) {
        fill(rewardList);
    }

    /* package */ void refresh(final Location location) {
        loadRewards(location);
    }

    /**
     * Method that loads the merchant's rewards from the server.
     *
     * @param location the current location.
     */
    private void loadRewards(final Location location) {
        // No request is made until a merchant id has been set.
        if (merchantId != null) {

            RequestConfig rc = new AccessTokenRequestConfig(getActivity(),
                    new AccessTokenCacheRetriever());

            String path = DatabaseHelperUtils.format("merchants/%d/rewards",
                            merchantId.longValue());

            Map<String, String> params = new HashMap<String, String>();

            // Latitude and longitude are sent only when a location is known. With no location the
            // query has no parameters.
            if (null != location) {
                params.put("lat", Double.toString(location.getLatitude()));
                params.put("lng", Double.toString(location.getLongitude()));
            }

            LevelUpRequest request = new LevelUpRequest(rc.baseUrl, HttpMethod.GET,
                    "v15", path, params, null, rc.accessToken);

            RewardRefreshCallback callback = new RewardRefreshCallback(
                    request, RewardRefreshCallback.class.getName());

            // The request is added only if an identical one is not already pending, so repeated
            // refreshes do not stack up.
            LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(getActivity().getSupportFragmentManager(), request,
                    callback);
        }
    }

    @Override
    public void setPaused(final String rewardUuid, final boolean paused) {
        // The reward list loader is restarted first, so the list picks up the stored change once
        // the PUT callback writes it.
        getLoaderManager().restartLoader(pausedRewardLoaderId, null, new RewardListCallbacks(this));

        String path;

        RequestConfig rc = new AccessTokenRequestConfig(getActivity(),
                new AccessTokenCacheRetriever());

        // merchantId must already be set here. If it is null, longValue() throws.
        path = DatabaseHelperUtils.format("merchants/%d/rewards/%s",
                merchantId.longValue(), rewardUuid);

        // The request body has the form {"reward": {"paused": true|false}}.
        JsonObject partialUpdate = new JsonObject();
        JsonObject rewardUpdate = new JsonObject();
        rewardUpdate.add("paused", new JsonPrimitive(Boolean.valueOf(paused)));
        partialUpdate.add("reward", rewardUpdate);

        LevelUpRequest request = new LevelUpRequest(rc.baseUrl, HttpMethod.PUT,
                "v15", path, null,
                new JsonElementRequestBody(partialUpdate), rc.accessToken);

        PausableRewardRequestCallback callback = new PausableRewardRequestCallback();

        LevelUpWorkerFragment.addIfAbsentAllowingStateLoss(getActivity().getSupportFragmentManager(), request,
                callback);
    }
}
