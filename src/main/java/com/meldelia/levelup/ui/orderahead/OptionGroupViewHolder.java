/*
 * Renders one header row of the option list, either an expandable option group or a plain title.
 * For a group, bind builds a title naming the currently selected options and a subtitle from the
 * group's minimum, maximum and free choice counts. It also sets a chevron that follows the
 * expanded flag and an error style when the store reports the group's selection as invalid.
 * Selection and validity come from the FavoriteOrderStore. A click anywhere on the row goes
 * through OptionGroupClickListener to the toggle callback, using mGroupId as set by the latest
 * bind.
 */
package com.meldelia.levelup.ui.orderahead;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.content.Context;
import android.view.View;
import android.support.v4.content.res.ResourcesCompat;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.list.item.ExpandableItem;
import com.meldelia.levelup.orderahead.item.OrderItem;
import com.meldelia.levelup.orderahead.item.TitleItem;
import com.meldelia.levelup.ui.ColorResources;
import com.meldelia.levelup.ui.DrawableResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.StringResources;
import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;
import com.meldelia.levelup.ui.adapter.OptionGroupToggleCallback;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * View holder to display the option group details and toggle options.
 */
public final class OptionGroupViewHolder extends OrderAheadViewHolder {
    /**
     * Listener for the option group selection.
     */
    @NonNull
    final OptionGroupToggleCallback mToggleListener;

    /**
     * The group id.
     */
    long mGroupId;

    /**
     * Used during bind to reach resources and the theme for strings and colors.
     */
    @NonNull
    private final Context mContext;

    /**
     * The contents of the view.
     */
    @NonNull
    private final View mContentsView;

    /**
     * Answers which options are selected and whether a group is valid; this holder only reads from
     * it.
     */
    @NonNull
    private final FavoriteOrderStore mListener;

    /**
     * The chevron icon to expand/contract the option group.
     */
    @NonNull
    private final ImageView mOptionGroupDropdownView;

    /**
     * The title name.
     */
    @NonNull
    private final TextView mOptionGroupNameView;

    /**
     * The title/group subtitle.
     */
    @NonNull
    private final TextView mOptionGroupSubTitleView;

    /**
     * Constructor.
     *
     * @param parent {@link ViewGroup} of contained view
     * @param listener The listener to get saved state info
     * @param toggle The listener to expand/contract
     */
    public OptionGroupViewHolder(@NonNull final ViewGroup parent,
            @NonNull final FavoriteOrderStore listener,
            @NonNull final OptionGroupToggleCallback toggle) {
        // Inflated with attachToRoot false; the RecyclerView attaches the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(
                LayoutResources.levelup_order_ahead_option_group, parent, false));
        mListener = listener;
        mToggleListener = toggle;
        mContext = parent.getContext();

        mContentsView = ViewUtils.findViewById(itemView,
                IdResources.levelup_order_ahead_option_group_content);
        mOptionGroupDropdownView = (ImageView) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_group_dropdown);
        mOptionGroupNameView = (TextView) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_group_name);
        mOptionGroupSubTitleView = (TextView) ViewUtils
                .findViewById(itemView, IdResources.levelup_order_ahead_option_group_subtitle);

        // One listener per holder that reads mGroupId at click time, so it always acts on
        // whichever item was bound last.
        itemView.setOnClickListener(new OptionGroupClickListener(this));
    }

    /**
     * Populates the view with an option group or a title.
     *
     * @param item The option group or title item.
     */
    @Override
    public void bind(@NonNull final OrderItem item, final int index) {

        // Set for titles as well as groups; the click listener ignores a value of -1.
        mGroupId = item.getId();

        if (item instanceof ExpandableItem) {
            ExpandableItem group = (ExpandableItem) item;
            final MenuOptionGroup optionGroup = group.optionGroup;

            // Names are kept in the group's option order, only for options the store reports as
            // selected.
            final List<String> optionNames = new ArrayList<>();
            for (MenuOption option : optionGroup.getOptions()) {
                if (mListener.isSelected(option.getId())) {
                    optionNames.add(option.getName());
                }
            }

            final Resources resources = mContext.getResources();
            // The number of selected names picks the plural form. For example, with "Cheese" and
            // "Bacon" selected, the count is 2 and the format receives the group name and "Cheese,
            // Bacon".
            final String title = resources
                    .getQuantityString(
                            StringResources.levelup_order_ahead_option_group_title_format,
                            optionNames.size(), optionGroup.getName(),
                            TextUtils.join(", ", optionNames));
            mOptionGroupNameView.setText(title);

            final long min = optionGroup.getMinimumChoices();
            // Boxed because a null maximum means no upper bound in the branches below.
            final Long max = optionGroup.getMaximumChoices();
            final long free = optionGroup.getFreeChoices();

            // Starts empty so the free suffix can still be appended if no branch sets a message.
            String message = "";

            // max is unboxed for the comparison. For example, min 2 and max 2 give the exact text
            // with 2, and min 0 and max 0 also land here with 0.
            if (max != null && max == min) {
                message = resources.getString(
                        LevelUpStringIds.levelup_order_ahead_group_select_exact_format, max);
            } else {

                // With no maximum, min 1 gives the at-least text with 1, while min 0 falls through
                // to the select-any text.
                if (max == null && min != 0) {
                    message = resources.getString(
                            LevelUpStringIds.levelup_order_ahead_group_select_at_least_format, min);
                } else if (max == null) {
                    message =
                            resources.getString(LevelUpStringIds.levelup_order_ahead_group_select_any);
                } else if (min == 0) {
                    // A maximum is set, the minimum is 0 and the two differ. For example, max 3
                    // gives the at-most text with 3.
                    message = resources.getString(
                            LevelUpStringIds.levelup_order_ahead_group_select_at_most_format, max);
                } else if (max != min) {
                    // Remaining case: both bounds are set, min is above 0 and differs from max.
                    // For example, min 1 and max 3 give the between text with 1 and 3.
                    message = resources.getString(
                            LevelUpStringIds.levelup_order_ahead_group_select_between_format, min,
                            max);
                }
            }

            // Appended to whichever bound text was chosen. For example, free 1 adds the suffix
            // formatted with 1.
            if (free > 0) {
                message += resources.getString(
                        LevelUpStringIds.levelup_order_ahead_group_select_free_suffix_format, free);
            }

            mOptionGroupSubTitleView.setText(message);
            // Made visible again because a title bind on this recycled holder hides it.
            mOptionGroupSubTitleView.setVisibility(View.VISIBLE);

            // The drawable only changes when bind runs again, so toggling the group shows here
            // once the item is rebound.
            mOptionGroupDropdownView.setImageResource(group.expanded ?
                    DrawableResources.levelup_option_group_dropdown_expanded :
                    DrawableResources.levelup_option_group_dropdown_collapsed);
            mOptionGroupDropdownView.setVisibility(View.VISIBLE);

            // Valid groups get the normal style; a group whose selection is invalid gets the error
            // background and color.
            if (mListener.isValid(group.optionGroup.getId())) {
                // Valid groups are reset because a recycled holder may still carry the error style
                // from an earlier group.
                resetStyle();
            } else {
                final int id = DrawableResources.levelup_order_ahead_option_group_error_background;
                mContentsView.setBackgroundResource(id);
                // The tag mirrors the background resource id: the error id here and 0 after
                // resetStyle, so the current style can be read back from the view.
                mContentsView.setTag(id);

                // Resolved against the current theme through ResourcesCompat, which also works on
                // API levels without Resources.getColor(int, Theme).
                final int color = ResourcesCompat
                        .getColor(resources, ColorResources.levelup_order_ahead_option_group_error,
                                mContext.getTheme());

                mOptionGroupSubTitleView.setTextColor(color);
                // The same error color tints both the subtitle text and the chevron.
                mOptionGroupDropdownView.setColorFilter(color);
            }
        } else if (item instanceof TitleItem) {
            // Titles have no subtitle or chevron and always get the normal style.
            TitleItem titleItem = (TitleItem) item;
            mOptionGroupNameView.setText(titleItem.title);
            mOptionGroupSubTitleView.setVisibility(View.GONE);
            mOptionGroupDropdownView.setVisibility(View.GONE);
            resetStyle();
        }
    }

    /**
     * Reset the style for selection and clear the error state if present.
     */
    private void resetStyle() {
        // Resource id 0 removes the background.
        mContentsView.setBackgroundResource(0);
        mContentsView.setTag(0);

        Resources resources = mContext.getResources();
        // Restores the normal header color over any error color left from an earlier bind.
        int headerTextColor = ResourcesCompat
                .getColor(resources, ColorResources.levelup_order_ahead_header_text,
                        mContext.getTheme());
        mOptionGroupSubTitleView.setTextColor(headerTextColor);
        // Color 0 replaces the error tint that bind applies to an invalid group.
        mOptionGroupDropdownView.setColorFilter(0);
    }
}
