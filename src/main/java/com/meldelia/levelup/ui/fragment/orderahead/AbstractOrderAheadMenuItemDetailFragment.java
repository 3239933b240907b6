/*
 * Shows one menu item's option groups in a RecyclerView and lets the user build or edit the cart
 * item for it. onCreate reads the menu item and any existing cart item from the arguments, or the
 * cart item from saved state, and copies its option ids into a SelectedOptionTracker. The adapter
 * calls back through the FavoriteOrderStore methods. Each change rebuilds mCartItem from the
 * tracker, so mCartItem and mSelections must stay in step. After every toggle the visible groups
 * are validated, the price labels are updated, and a persistent snackbar points at an invalid
 * group; subclasses decide what the add, update and remove buttons do with the result.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.util.BundleKeys;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.recycler.item.ListItem;
import com.meldelia.levelup.recycler.item.OptionGroupListItem;
import com.meldelia.levelup.ui.ColorResources;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.adapter.CartItemOptionsAdapter;
import com.meldelia.levelup.ui.adapter.FavoriteOrderStore;
import com.meldelia.levelup.ui.text.HtmlUtils;
import com.meldelia.levelup.ui.util.OrdinalFormatter;
import com.meldelia.levelup.ui.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fragment that displays a {@link MenuItem} and allows the user to edit their selection.
 *
 * @see SelectedOptionTracker
 */
public abstract class AbstractOrderAheadMenuItemDetailFragment extends Fragment implements
        FavoriteOrderStore {

    /**
     * Arguments key for the cart item being edited. The saved-state copy uses savedCartItemKey,
     * which is built with createNamespacedKey instead.
     */
    private static final String cartItemKey =
            BundleKeys.createKey(AbstractOrderAheadMenuItemDetailFragment.class, "cartItem");
    private static final String menuItemKey =
            BundleKeys.createKey(AbstractOrderAheadMenuItemDetailFragment.class, "menuItem");
    private static final String isMoreButtonInExpandedGroupKey = BundleKeys.createNamespacedKey(
            AbstractOrderAheadMenuItemDetailFragment.class, "isMoreButtonInExpandedGroup");
    private static final String expandedOptionGroupIdKey = BundleKeys.createNamespacedKey(
            AbstractOrderAheadMenuItemDetailFragment.class, "expandedOptionGroupId");
    private static final String savedCartItemKey =
            BundleKeys.createNamespacedKey(AbstractOrderAheadMenuItemDetailFragment.class,
                    "cartItem");

    /**
     * @param arguments      to put the menu item in.
     * @param menuItem       not null to put in the arguments.
     * @param cartItem existing cart item to edit, if any.
     */
    public final void putItemArguments(final Bundle arguments,
                                       final MenuItem menuItem,
                                       final OrderAheadCartItem cartItem) {

        // The bundle is attached before it is filled, so this relies on the fragment keeping this
        // same Bundle object for onCreate to read both parcelables through getArguments.
        super.setArguments(arguments);

        arguments.putParcelable(menuItemKey, menuItem);
        // A null cart item is stored as-is, and onCreate then builds a fresh item with quantity 1.
        arguments.putParcelable(cartItemKey, cartItem);
    }

    /**
     * Tracks the currently selected option ids.
     */
    private SelectedOptionTracker mSelections;

    /**
     * Holds the cart item we are editing.
     */
    /* package */ OrderAheadCartItem mCartItem;

    /**
     * Option group ids whose options all have a price of zero.
     */
    private final Set<Long> mZeroPriceGroupIds = new HashSet<Long>();

    /**
     * The recycler view itself.
     */
    /* package */ RecyclerView mRecyclerView;

    /**
     * List of invalid option group ids.
     */
    private final List<Long> mInvalidGroupIds = new ArrayList<Long>();

    /**
     * The adapter.
     */
    /* package */ CartItemOptionsAdapter mAdapter;

    /**
     * The menu item we were launched with.
     */
    private MenuItem mMenuItem;

    /**
     * Snackbar shown for invalid selections.
     */
    /* package */ Snackbar mSnackbar;

    /**
     * Add button.
     */
    private Button mAddToCartButton;

    /**
     * Update button.
     */
    private Button mUpdateButton;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();

        // The menu item is required: without it there is nothing to track, price or show.
        mMenuItem = DatabaseHelperUtils.requireNonNull(arguments.getParcelable(menuItemKey));

        mSelections = new SelectedOptionTracker(mMenuItem);

        // Records groups where every option is free, so isZeroPriceGroup can report them. An empty
        // group counts as zero-price, because the flag starts true.
        for (final MenuOptionGroup group : mMenuItem.getNestedOptionGroups()) {
            // The flag starts true and can only turn false, so one priced option marks the whole
            // group as non-zero. For example, prices 0 and 0 keep it true, while 0 and 150 leave
            // it false.
            boolean hasNoMenuOptionWithNonZeroPrice = true;

            for (final MenuOption option : group.getOptions()) {
                hasNoMenuOptionWithNonZeroPrice =
                        option.getPriceAmount().getAmount() == 0
                                && hasNoMenuOptionWithNonZeroPrice;
            }

            if (hasNoMenuOptionWithNonZeroPrice) {
                mZeroPriceGroupIds.add(group.getId());
            }
        }

        // A fresh start takes the caller's cart item or builds a new one. A recreated fragment
        // takes the edited copy saved in onSaveInstanceState, so unsaved edits survive rotation.
        if (null == savedInstanceState) {
            mCartItem = arguments.getParcelable(cartItemKey);

            if (null == mCartItem) {
                // New item: no id (so onViewCreated shows the Add button), the tracker's current
                // selections, quantity 1 and no special instructions.
                mCartItem =
                        OrderAheadCartItem.withSelections(mMenuItem, null,
                                mSelections.selectedOptionIds, 1, null);
            }
        } else {
            mCartItem =
                    DatabaseHelperUtils.requireNonNull(savedInstanceState
                            .getParcelable(savedCartItemKey));
        }

        // Resets the tracker to exactly the cart item's option ids, so toggleOption starts from
        // what the cart item holds in every one of the three cases above.
        mSelections.selectedOptionIds.clear();
        mSelections.selectedOptionIds.addAll(mCartItem.getOptionIds());
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                        final Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.levelup_fragment_order_ahead_menu_item_detail,
                container, false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = (RecyclerView) ViewUtils.findViewById(view,
                IdResources.levelup_fragment_order_ahead_menu_item_detail_recycler);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter is rebuilt with the expanded group and the more-button flag written in
        // onSaveInstanceState. A missing expanded key means no group was expanded, so groupId
        // stays null.
        if (null != savedInstanceState) {
            Long groupId = null;

            if (savedInstanceState.containsKey(expandedOptionGroupIdKey)) {
                groupId = savedInstanceState.getLong(expandedOptionGroupIdKey);
            }

            final boolean isMoreButtonInExpandedGroup =
                    savedInstanceState.getBoolean(isMoreButtonInExpandedGroupKey);

            mAdapter =
                    new CartItemOptionsAdapter(getActivity(),
                            mMenuItem, mCartItem, groupId,
                            isMoreButtonInExpandedGroup, this);
        } else {
            mAdapter = new CartItemOptionsAdapter(getActivity(), mMenuItem, mCartItem, this);
        }


        mRecyclerView.setAdapter(mAdapter);
        // The touch helper and the button listeners all receive this fragment, so they can read
        // and change its package-visible state.
        mRecyclerView.addOnItemTouchListener(new ItemDetailTouchHelper(this, getActivity()));

        mAddToCartButton = (Button) ViewUtils.findViewById(view,
                IdResources.levelup_order_ahead_menu_item_detail_add_to_cart);

        mAddToCartButton.setOnClickListener(new OnAddOptionClickListener(this));

        mUpdateButton = (Button) ViewUtils.findViewById(view,
                IdResources.levelup_order_ahead_menu_item_detail_update);

        mUpdateButton.setOnClickListener(new OnRemoveOptionClickListener(this));

        // Called only after both buttons are found, so both labels show the current amount on
        // first display.
        updatePriceLabels();

        ViewUtils.findViewById(view, IdResources.levelup_order_ahead_menu_item_detail_remove)
                .setOnClickListener(new OnSelectOptionClickListener(this));

        final LinearLayout editButtonsContainer = ViewUtils.findViewById(view,
                IdResources.levelup_order_ahead_menu_item_detail_edit_container);

        // A cart item with an id is already in the cart, so the edit/remove container replaces the
        // Add button.
        if (mCartItem.hasId()) {
            mAddToCartButton.setVisibility(View.GONE);
            editButtonsContainer.setVisibility(View.VISIBLE);
        } else {
            mAddToCartButton.setVisibility(View.VISIBLE);
            editButtonsContainer.setVisibility(View.GONE);
        }

        // Validates the initial or restored selections right away. If any group is invalid, the
        // first one found gets the snackbar before the user touches anything.
        if (!validateSelections()) {
            updateSnackbar(mInvalidGroupIds.get(0));
        }
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(mMenuItem.getName());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Views are dropped here, but mAdapter and mCartItem are kept. Later calls to
        // updatePriceLabels skip the buttons through its null checks.
        mAddToCartButton = null;
        // The snackbar is dismissed, not just released, so an indefinite bar does not outlive the
        // view it was attached to.
        if (null != mSnackbar) {
            mSnackbar.dismiss();
        }
        mSnackbar = null;
        mRecyclerView = null;
        mUpdateButton = null;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(AbstractOrderAheadMenuItemDetailFragment.savedCartItemKey,
                mCartItem);

        // A null expanded group is simply not written; onViewCreated detects its absence with
        // containsKey.
        final Long expandedOptionGroupId = mAdapter.expandedGroupId;

        if (null != expandedOptionGroupId) {
            outState
                    .putLong(AbstractOrderAheadMenuItemDetailFragment.expandedOptionGroupIdKey,
                            expandedOptionGroupId);
        }

        // The adapter's collapseGroups value is saved under the more-button key and handed back to
        // the adapter's constructor on restore.
        outState.putBoolean(isMoreButtonInExpandedGroupKey, mAdapter.collapseGroups);
    }

    /**
     * Gets a list of option ids that have been saved for some option group.
     *
     * @param groupId to look up.
     * @return the option ids.
     */
    @Override
    public final List<Long> getSelectedOptionIds(final long groupId) {
        // Result order follows the group's option order, not selection order. An unknown group id
        // gives an empty list.
        final List<Long> returnValue = new ArrayList<Long>();

        final MenuOptionGroup optionGroup = findOptionGroup(groupId);

        if (null != optionGroup) {
            for (final MenuOption option : optionGroup.getOptions()) {
                // Reads the tracker rather than mCartItem; the two hold the same ids after
                // onCreate and after each toggleOption.
                if (mSelections.selectedOptionIds.contains(option.getId())) {
                    returnValue.add(option.getId());
                }
            }
        }

        return returnValue;
    }

    @Override
    public final boolean isZeroPriceGroup(final long id) {
        return mZeroPriceGroupIds.contains(id);
    }

    @Override
    public final boolean isValid(final long groupId) {
        return !mInvalidGroupIds.contains(groupId);
    }

    @Override
    public final boolean isSelected(final long optionId) {
        // Unlike getSelectedOptionIds, this checks the cart item's ids, which are rebuilt from the
        // tracker on every toggle.
        return mCartItem.getOptionIds().contains(optionId);
    }

    @Override
    public final void setQuantity(final int changeTo) {
        // The cart item is replaced rather than changed: a new one is built with the same id,
        // options and instructions, and only the quantity differs, so the labels are redrawn with
        // its amount.
        mCartItem =
                OrderAheadCartItem.withSelections(mMenuItem, mCartItem.getId(),
                        mCartItem.getOptionIds(), changeTo, mCartItem.getSpecialInstructions());
        updatePriceLabels();
    }

    @Override
    public final void setSpecialInstructions(final String changeTo) {
        // Keeps id, options and quantity; only the instructions change, and the price labels are
        // not touched.
        mCartItem =
                OrderAheadCartItem.withSelections(mMenuItem, mCartItem.getId(),
                        mCartItem.getOptionIds(), mCartItem.getQuantity(), changeTo);
    }

    @Override
    public final void toggleOption(final long groupId, final long optionId) {
        // If the option was selected, removeOptionAndChildren reports true and the removal is the
        // whole change. Otherwise the option is added together with its defaults.
        if (mSelections.removeOptionAndChildren(optionId)) {
            // do nothing

        } else {
            mSelections.addOptionAndDefaults(optionId);
        }

        mCartItem =
                OrderAheadCartItem.withSelections(mMenuItem, mCartItem.getId(),
                        mSelections.selectedOptionIds, mCartItem.getQuantity(),
                        mCartItem.getSpecialInstructions());

        // The adapter keeps its own cartItem reference, so it must be given the new object before
        // rebuildItems redraws the rows.
        mAdapter.cartItem = mCartItem;
        mAdapter.rebuildItems(mAdapter.menuItem);

        updatePriceLabels();

        // Must run after rebuildItems, because validateSelections walks mAdapter.items and the
        // rows may have changed with the toggle.
        validateSelections();

        // Passes the toggled group so that, if it is now invalid, its error is shown ahead of the
        // first invalid group elsewhere.
        updateSnackbar(groupId);
    }

    /**
     * Finds an option group in the {@link #mMenuItem tree}.
     *
     * @param id the id to find.
     * @return the option group or null if not found.
     */
    private MenuOptionGroup findOptionGroup(final long id) {
        // Linear search over the nested groups. The first match wins, and null comes back when no
        // group has this id.
        MenuOptionGroup returnValue = null;

        for (final MenuOptionGroup optionGroup : mMenuItem.getNestedOptionGroups()) {
            if (optionGroup.getId() == id) {
                returnValue = optionGroup;
                break;
            }
        }

        return returnValue;
    }

    /**
     * Validate the selections.
     *
     * @return whether or not the selections were valid.
     */
    /* package */ boolean validateSelections() {
        // Cleared first so the list only ever describes the current cart item; isValid reads it
        // for every row.
        mInvalidGroupIds.clear();

        final List<MenuOptionGroup> groups = new ArrayList<MenuOptionGroup>();

        // Only group rows that are currently in the adapter are roots of the check, so a group
        // that is not shown is validated only when reached through a selected option.
        for (final ListItem item : mAdapter.items) {
            if (item instanceof OptionGroupListItem) {
                groups.add(((OptionGroupListItem) item).optionGroup);
            }
        }

        for (final MenuOptionGroup group : groups) {
            validateGroup(group);
        }

        return mInvalidGroupIds.isEmpty();
    }

    /**
     * Validate a group. Also recursively validates any nested groups.
     *
     * @param group to validate.
     */
    private void validateGroup(final MenuOptionGroup group) {
        // The group itself judges whether the cart's option ids satisfy it.
        if (!group.validateSelectedOptionIds(mCartItem.getOptionIds())) {
            mInvalidGroupIds.add(group.getId());
        }

        // Descends only through selected options. Groups under unselected options are never
        // checked, and the depth-first order sets which id lands at index 0.
        for (final MenuOption option : group.getOptions()) {
            if (mCartItem.getOptionIds().contains(option.getId())) {
                final List<MenuOptionGroup> optionGroups = option.getOptionGroups();
                if (null != optionGroups) {
                    for (final MenuOptionGroup optionGroup : optionGroups) {
                        validateGroup(optionGroup);
                    }
                }
            }
        }
    }

    /**
     * @param groupId to update messaging for.
     */
    private void updateSnackbar(final long groupId) {
        // Priority: first the group just touched if it is invalid, then the first invalid group
        // found, and otherwise the snackbar is removed.
        if (mInvalidGroupIds.contains(groupId)) {
            showSnackbar(groupId);
        } else if (!mInvalidGroupIds.isEmpty()) {

            showSnackbar(mInvalidGroupIds.get(0));
        } else {
            if (null != mSnackbar) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }
        }

        // Notify the adapter's observers that its data changed.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Display the messaging for a groupId on the mSnackbar.
     *
     * @param groupId to display the error for.
     */
    private void showSnackbar(final long groupId) {
        // Only one snackbar is ever created while it stays up; later calls only retarget it
        // through the tag.
        if (null == mSnackbar) {
            // Needs the fragment's view, so this requires onViewCreated to have run. The bar stays
            // until dismissed in updateSnackbar or onDestroyView.
            mSnackbar =
                    Snackbar.make(DatabaseHelperUtils.requireNonNull(getView()),
                            HtmlUtils.fromHtml(getActivity()
                                    .getString(LevelUpStringIds.levelup_order_ahead_snackbar_error_text)),
                            Snackbar.LENGTH_INDEFINITE);

            final Snackbar bar = mSnackbar;

            final int accentColor =
                    android.support.v4.content.ContextCompat.getColor(getActivity(),
                            ColorResources.levelup_error_header_text_color);

            bar.setActionTextColor(accentColor);

            // Set the action text and its click listener.
            final Snackbar actionBar = mSnackbar;
            final int actionTextId =
                    LevelUpStringIds.levelup_order_ahead_snackbar_error_action_text;
            final NoOpClickListener actionListener = new NoOpClickListener(this);
            actionBar.setAction(actionTextId, actionListener);

            // Sets a click listener directly on the action view, replacing the one given in
            // setAction just above, so taps go to ScrollToOptionGroupClickListener.
            mSnackbar.getView().findViewById(IdResources.snackbar_action)
                    .setOnClickListener(new ScrollToOptionGroupClickListener(this));

            // Show the snackbar.
            mSnackbar.show();
        }

        // Updated on every call, including when the bar is already showing, so the tag always
        // holds the group id of the latest error.
        mSnackbar.getView().setTag(groupId);
    }

    /**
     * Update the price labels.
     */
    private void updatePriceLabels() {
        // Both buttons may be null after onDestroyView, since setQuantity can still call this.
        if (null != mAddToCartButton) {
            mAddToCartButton.setText(OrdinalFormatter.format(getActivity(),
                    LevelUpStringIds.levelup_order_ahead_menu_item_detail_footer_button_add_format,
                    mCartItem.getAmount()));
        }

        if (mUpdateButton != null) {
            mUpdateButton.setText(OrdinalFormatter
                    .format(getActivity(),
                            LevelUpStringIds.levelup_order_ahead_menu_item_detail_footer_button_update_format,
                            mCartItem.getAmount()));
        }
    }

    /**
     * Called when the Add To Cart button is tapped.
     *
     * @param item the selected item.
     */
    protected abstract void onAddToCart(OrderAheadCartItem item);

    /**
     * Called when the Update button is tapped.
     *
     * @param item the selected item.
     */
    protected abstract void onUpdateCart(OrderAheadCartItem item);

    /**
     * Called when the Remove From Cart button is tapped.
     *
     * @param item the selected item.
     */
    protected abstract void onRemoveFromCart(OrderAheadCartItem item);
}
