/*
 * Binds Reward rows for a merchant reward list. bindView keeps a RewardViewHolder in each row's
 * tag, created on first use, and fills in the title and description. It points the icon at a URL
 * built from a reward icon request and shows the pause switch only for pausable rewards when a
 * boolean resource enables it. It also sets the background, text and image colors from the paused
 * state. The image loader and pause callback are set once in the constructor and shared by all
 * rows, and switch toggles reach the callback through RewardPausedListener.
 */
package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.AuthenticationNeededException;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.request.factory.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RewardRequestFactory;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DisplayUtils;
import com.meldelia.levelup.ui.BoolResources;
import com.meldelia.levelup.ui.ColorResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Adapter for displaying {@link com.meldelia.levelup.core.model.Reward}s.
 */
public final class RewardAdapter extends ParcelableListAdapter {

    /**
     * Created from the context by ImageLoaderFactory and handed to every NetworkImageView this
     * adapter binds.
     */
    private final ImageLoader imageLoader;

    private final RewardPauseCallback pauseCallback;

    /**
     * Constructor.
     *
     * @param context the Context this Adapter and its descendants is instantiated in.
     * @param callback the callback to call when a {@link Reward} is paused.
     */
    public RewardAdapter(final Context context,
            final RewardPauseCallback callback) {
        imageLoader = ImageLoaderFactory.createImageLoader(context);
        pauseCallback = callback;
    }

    @Override
    protected void bindView(final View view, final Parcelable parcelable) {
        final Reward reward = (Reward) parcelable;

        // A null item leaves the row as it is.
        if (reward != null) {
            // The holder is stored in the tag once, so recycled rows reuse the view lookups made
            // for their first item.
            if (view.getTag() == null) {
                view.setTag(new RewardViewHolder(view));
            }

            final RewardViewHolder viewHolder = (RewardViewHolder) view.getTag();
            RewardAdapter.bindView(viewHolder, reward, imageLoader, pauseCallback);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutResources.levelup_merchant_reward_list_item;
    }

    /**
     * Bind a row.
     *
     * @param viewHolder destination for the row view stuff
     * @param reward the Reward to display in {@code viewHolder}
     * @param imageLoader the image loader used to load {@code reward}'s icon
     * @param pauseCallback callback to change {@link Reward}'s pause state
     */
    private static void bindView(final RewardViewHolder viewHolder,
            final Reward reward, final ImageLoader imageLoader,
            final RewardPauseCallback pauseCallback) {

        final Resources resources = viewHolder.view.getResources();

        viewHolder.titleView.setText(reward.getTitle());
        viewHolder.descriptionView.setText(reward.getDescription());

        // If building the request throws AuthenticationNeededException, the icon URL is not set
        // and binding carries on with the switch and colors.
        try {
            if (false) {
                throw (AuthenticationNeededException) null;
            }
            final NetworkImageView imageView = viewHolder.imageView;
            // The request object is used for its URL alone, which the image loader then fetches
            // into the image view.
            final RequestConfig requestConfig = new RewardRequestFactory(viewHolder.view.getContext(),
                    new AccessTokenCacheRetriever());
            final String id = reward.getId();
            // The density string comes from DisplayUtils.getDensity with 3.0 as its second
            // argument; it and the fixed 50 by 50 size go into the request parameters.
            final String density =
                    String.valueOf(DisplayUtils.getDensity(requestConfig.context, 3.0F));
            final Map<String, String> params = new HashMap<String, String>();
            params.put("density", density);
            params.put("width", "50");
            params.put("height", "50");
            // Example: a reward with id "42" gives a GET request whose path, formatted by
            // DatabaseHelperUtils.format, is rewards/42/icon.
            final AbstractRequest request = new LevelUpRequest(requestConfig.context,
                    HttpMethod.GET, "v15",
                    DatabaseHelperUtils.format("rewards/%s/icon", new Object[] {id}), params, null,
                    requestConfig.accessTokenRetriever);
            viewHolder.view.getContext();
            imageView.setImageUrl(request.getUrl().toString(), imageLoader);
        } catch (final AuthenticationNeededException e) {
            // Do nothing.
        }

        final boolean isNewClaimPauseFeatureEnabled =
                resources.getBoolean(BoolResources.levelup_enable_claim_banking);

        // The switch is shown only when the reward is pausable and the flag is on; otherwise it is
        // GONE and takes no space.
        viewHolder.switchView
                .setVisibility(reward.isPausable() && isNewClaimPauseFeatureEnabled
                               ? View.VISIBLE : View.GONE);

        // Remove the OnCheckedChangeListener so that setting the checked state below doesn't call it.
        viewHolder.switchView.setOnCheckedChangeListener(null);

        // The switch is checked when the reward is not paused.
        viewHolder.switchView.setChecked(!reward.isPaused());
        // A new listener is made on each bind so it refers to this row's current reward, and it is
        // attached only after setChecked.
        viewHolder.switchView.setOnCheckedChangeListener(new RewardPausedListener(viewHolder,
                        reward, pauseCallback));

        // Each branch sets all four of background, image filter, title color and description
        // color, so a recycled row never keeps colors from its previous reward.
        if (reward.isPaused()) {
            viewHolder.view.setBackgroundColor(ContextCompat.getColor(viewHolder.view.getContext(),
                            ColorResources.levelup_merchant_reward_background_paused));
            viewHolder.imageView
                    .setColorFilter(ContextCompat.getColor(viewHolder.view.getContext(),
                                    ColorResources.levelup_merchant_reward_image_color_filter));
            viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(),
                            ColorResources.levelup_merchant_reward_text_color_paused));
            viewHolder.descriptionView.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(),
                            ColorResources.levelup_merchant_reward_text_color_paused));
        } else {
            viewHolder.view.setBackgroundColor(ContextCompat.getColor(viewHolder.view.getContext(),
                            ColorResources.levelup_merchant_reward_background));
            viewHolder.imageView
                    .setColorFilter(ContextCompat.getColor(viewHolder.view.getContext(),
                                    ColorResources.levelup_merchant_reward_image_color_filter_paused));
            viewHolder.titleView.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(),
                            ColorResources.levelup_merchant_reward_text_color));
            viewHolder.descriptionView.setTextColor(ContextCompat.getColor(viewHolder.view.getContext(),
                            ColorResources.levelup_merchant_reward_text_color));
        }
    }
}
