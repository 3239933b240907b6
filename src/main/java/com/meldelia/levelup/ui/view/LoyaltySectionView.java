package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.meldelia.levelup.core.model.Loyalty;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.rewards.RewardsProgress;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.fragment.rewards.RewardSelectionListener;

/**
 * Custom view that shows the loyalty section when loyalty is enabled.
 */
public class LoyaltySectionView extends LinearLayout {

    /**
     * @param context The context.
     * @param attr The attributes to use.
     */
    public LoyaltySectionView(@NonNull final Context context, @Nullable final AttributeSet attr) {
        super(context, attr);

        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(LayoutResources.levelup_merge_loyalty_section, this, true);
    }

    /**
     * Call this method to set the loyalty content of the loyalty section.
     *
     * @param loyalty the loyalty content to set.
     */
    public void setLoyaltyData(@NonNull final Loyalty loyalty) {

        final int visibility;

        // The loyalty content is filled in only when loyalty is enabled; otherwise the whole
        // section is hidden.
        if (loyalty.isLoyaltyEnabled()) {
            final Context context = getContext();

            // The child with this ID must implement RewardSelectionListener, or the cast fails at
            // runtime.
            final RewardSelectionListener listener = (RewardSelectionListener) findViewById(
                    IdResources.levelup_loyalty_view_progress_bar);
            listener.onRewardSelected(
                    new RewardsProgress(DatabaseHelperUtils.fromContext(context),
                            loyalty));

            visibility = View.VISIBLE;
        } else {
            // Hide by default
            visibility = View.GONE;
        }

        setVisibility(visibility);
    }
}
