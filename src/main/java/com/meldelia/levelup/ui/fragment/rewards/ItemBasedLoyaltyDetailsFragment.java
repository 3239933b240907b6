/*
 * Shows progress in an item-based loyalty program as a picture for the current level plus an "earn
 * a free item" line. onCreateView inflates the layout. onViewCreated then stores the progress
 * image view and builds the table of drawable ids, one per level. bindItemBasedLoyalty reads both
 * of these, so it must run only after the view exists. Monetary values are ignored.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.ItemBasedLoyaltyV1;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.util.ViewUtils;

/**
 * Fragment for displaying an item-based loyalty program.
 */
public class ItemBasedLoyaltyDetailsFragment extends CampaignProgressFragment {
    /**
     * The image in the panel.
     */
    private ImageView progressImage;

    /**
     * An array of drawable ids for different item number levels
     */
    private int[] progressLevelDrawableIds;

    /**
     * Implements the abstract hook with an empty body, so a bound monetary value leaves this view
     * unchanged.
     */
    @Override
    protected final void bindMonetaryValue(final MonetaryValue value) {
    }

    @Override
    protected final void bindItemBasedLoyalty(final ItemBasedLoyaltyV1 loyalty) {
        // The progress count is used directly as an index into the level drawables. A count of 3
        // picks the fourth entry, so the count must stay below the array's length.
        int currentLevel = (int) (long) loyalty.getProgressItemCount();
        this.progressImage.setImageBitmap(null);
        this.progressImage.setImageBitmap(BitmapFactory.decodeResource(
                this.getResources(), this.progressLevelDrawableIds[currentLevel]
        ));

        // The reward number is one past the required count, followed by its ordinal suffix. A
        // required count of 9 gives "10" plus the suffix for 10.
        String nthReward =
                    (Integer.toString(loyalty.getRequiredItemCount() + 1) +
                            OrdinalFormatter.getOrdinalSuffix(loyalty
                                    .getRequiredItemCount() + 1)).toString();
        String marketingIncentiveDescription = getString(
                    LevelUpStringIds.levelup_rewards_item_earn_free);
        // Fills the localized template with the ordinal and the singular item name.
        String earnFree = DatabaseHelperUtils.format(marketingIncentiveDescription,
                    nthReward, loyalty.getRequiredItemSingular());

        // The text view is looked up under the fragment's root view, so this needs onCreateView to
        // have run.
        TextView mEarnFreeView = ViewUtils.findView(this.getView(),
                    IdResources.levelup_rewards_item_earn_free);
        mEarnFreeView.setText(earnFree);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_rewards_item_based_loyalty,
                container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.progressImage = ViewUtils.findView(view,
                IdResources.levelup_rewards_progress_image);

        // In the layout editor's preview, only level 0 gets a drawable.
        if (view.isInEditMode()) {
            this.progressLevelDrawableIds = new int[] {
                    DrawableResources.levelup_rewards_progress_image_0
            };
        } else {
            TypedArray ids = getResources().obtainTypedArray(
                    UiResourceIds.levelup_item_based_loyalty_progress_level_drawables);

            // Any entry that is not a resource falls back to the level-0 drawable. The finally
            // block recycles the typed array even if the loop throws.
            try {
                this.progressLevelDrawableIds = new int[ids.length()];
                for (int i = 0; i < this.progressLevelDrawableIds.length; i++) {
                    this.progressLevelDrawableIds[i] = ids.getResourceId(i,
                            DrawableResources.levelup_rewards_progress_image_0);
                }
            } finally {
                ids.recycle();
            }
        }
    }
}
