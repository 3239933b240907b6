/*
 * Shows visit-based loyalty progress: an image for the number of visits made, the visits
 * remaining, the visit target, the amount earned and the available credit. onCreateView resolves
 * the per-visit progress drawables from a typed array into levelDrawableIds.
 * bindRawVisitBasedLoyalty later indexes that array by visit count. The decoded progress bitmap is
 * kept in a field, so the next bind can detach and recycle it before decoding a new one. The bind
 * methods override hooks of CampaignProgressFragment and expect the view to exist.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.RawVisitBasedLoyaltyV1;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StyleResources;
import com.meldelia.levelup.ui.UiResourceIds;
import com.meldelia.levelup.ui.util.OrdinalFormatter;

public class VisitBasedLoyaltyDetailsFragment extends CampaignProgressFragment {
    /**
     * Current bitmap for the loyalty progress drawable.
     */
    private Bitmap progressBitmap;

    /**
     * View containing progress image.
     */
    private ImageView progressImageView;

    /**
     * IDs of the progress level drawables.
     */
    private int[] levelDrawableIds;


    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutResources.levelup_rewards_visit_based_loyalty, container, false);

        progressImageView = (ImageView) view.findViewById(IdResources.levelup_rewards_progress_image);

        // Layout previews in edit mode get a single drawable instead of reading the typed array.
        if (view.isInEditMode()) {
            levelDrawableIds = new int[] { DrawableResources.levelup_rewards_progress_image_0, };
        } else {
            final TypedArray levelDrawables = getResources().obtainTypedArray(
                    UiResourceIds.levelup_visit_based_loyalty_progress_level_drawables);

            levelDrawableIds = new int[levelDrawables.length()];

            for (int i = 0; i < levelDrawableIds.length; i++) {
                // Entries without a resource fall back to the first progress image, so every index
                // holds a drawable id.
                levelDrawableIds[i] = levelDrawables.getResourceId(i,
                        DrawableResources.levelup_rewards_progress_image_0);
            }
            // The TypedArray is recycled once read; the ids copied into the int array remain
            // usable.
            levelDrawables.recycle();
        }

        return view;
    }

    @Override
    protected final void bindMonetaryValue(final MonetaryValue monetaryValue) {
        final TextView creditField = (TextView) DatabaseHelperUtils
                .checkNotNull(getView()).findViewById(IdResources.loyalty_available_credit);

        if (creditField != null) {
            // The formatted credit amount is styled with the money text appearance through
            // OrdinalFormatter.
            creditField.setText(OrdinalFormatter.format(getActivity(),
                            LevelUpStringIds.levelup_rewards_credit_format,
                            new String[]{
                                    monetaryValue.getFormattedCentStrippedAmountWithCurrencySymbol(
                                            getActivity())
                            },
                            new int[]{
                                    StyleResources.levelup_rewards_text_appearance_money
                            })
            );
        }
    }

    @Override
    protected final void bindRawVisitBasedLoyalty(final RawVisitBasedLoyaltyV1 visitBasedLoyalty) {
        // The visit count selects the drawable directly: 3 visits picks levelDrawableIds[3], the
        // fourth image.
        final int visitsCount = (int) visitBasedLoyalty.getProgressVisitCount();

        final int visitsLeftDrawableResId = levelDrawableIds[visitsCount];

        if (progressImageView != null) {
            // The image view lets go of the old bitmap before it is recycled, so it never draws a
            // recycled bitmap.
            progressImageView.setImageBitmap(null);
        }
        if (progressBitmap != null) {
            progressBitmap.recycle();
        }
        progressBitmap = null;

        progressBitmap = BitmapFactory.decodeResource(getResources(), visitsLeftDrawableResId);

        progressImageView.setImageBitmap(progressBitmap);

        // Example: 10 required visits and 3 made gives 7 remaining.
        final long remainingVisits = visitBasedLoyalty.getRequiredVisitCount() - visitBasedLoyalty.getProgressVisitCount();

        // These text views are looked up in the activity's view tree rather than in the fragment's
        // own view.
        final TextView remainingTextView = (TextView) getActivity().findViewById(IdResources.levelup_rewards_remaining_steps);
        remainingTextView.setText(getString(LevelUpStringIds.levelup_rewards_remaining_steps, remainingVisits));

        final TextView progressVisitTextView = (TextView) getActivity().findViewById(IdResources.levelup_rewards_progress_visit);
        progressVisitTextView.setText(getString(LevelUpStringIds.rewards_progress_visit_format,
                visitBasedLoyalty.getRequiredVisitCount()));

        final String formattedEarnAmount = visitBasedLoyalty
                .getEarnAmount()
                .getFormattedCentStrippedAmountWithCurrencySymbol(getActivity());
        final TextView progressEarnTextView = (TextView) getActivity().findViewById(IdResources.levelup_rewards_progress_earn);
        progressEarnTextView.setText(getString(LevelUpStringIds.rewards_progress_earn_format,
                formattedEarnAmount));
    }
}
