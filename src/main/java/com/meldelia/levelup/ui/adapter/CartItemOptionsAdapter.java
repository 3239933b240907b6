package com.meldelia.levelup.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.orderahead.item.ImageItem;
import com.meldelia.levelup.list.item.ExpandableItem;
import com.meldelia.levelup.orderahead.item.TitleItem;
import com.meldelia.levelup.list.item.MenuListItem;
import com.meldelia.levelup.list.item.MoreOptionsItem;
import com.meldelia.levelup.list.item.OptionItem;
import com.meldelia.levelup.list.item.QuantityItem;
import com.meldelia.levelup.orderahead.item.SpecialInstructionsItem;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.orderahead.MenuItemImageViewHolder;
import com.meldelia.levelup.ui.orderahead.MoreViewHolder;
import com.meldelia.levelup.ui.orderahead.MultipleOptionViewHolder;
import com.meldelia.levelup.ui.orderahead.OptionGroupViewHolder;
import com.meldelia.levelup.ui.orderahead.OrderAheadViewHolder;
import com.meldelia.levelup.ui.orderahead.QuantityViewHolder;
import com.meldelia.levelup.ui.orderahead.SingleOptionViewHolder;
import com.meldelia.levelup.ui.orderahead.SpecialInstructionsViewHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * {@link RecyclerView.Adapter} implementation for a cart item's options.
 */
@SuppressWarnings("PMD.SingularField")
public final class CartItemOptionsAdapter extends RecyclerView.Adapter {

    /**
     * An map of all option group ID to view holder (for "select one" groups).
     */
    private final Map<Long, SingleOptionViewHolder> holdersById = new android.support.v4.util.ArrayMap<>();
    /**
     * The shadow list of all items shown by the adapter.
     */
    public final List<MenuListItem> items = new LinkedList<>();
    /**
     * The listener that will be notified of user actions.
     */
    private final FavoriteOrderStore cartItemUpdateListener;
    /**
     * The text to show in the quantity header.
     */
    private final String quantityHeader;
    /**
     * The text to show in the special instructions header.
     */
    private final String specialInstructionsHeader;
    /**
     * The cart item being edited.
     */
    public OrderAheadCartItem cartItem;

    /**
     * Option group ID for the expanded group, or null if no groups are expanded.
     */
    @SuppressWarnings("PMD.NullAssignment")
    public Long expandedGroupId = null;

    /**
     * Flag indicating whether the option groups should be collapsed.
     */
    public boolean collapseGroups;

    /**
     * The menu item for this adapter.
     */
    public final MenuItem menuItem;

    /**
     * Constructor.
     *
     * @param context the context to pull resources from.
     * @param data a menu item to use as a data source.
     * @param mutableCartItem the cart item to edit.
     * @param expandedGroupId option group ID to be expanded initially.
     * @param collapseGroups flag indicating whether the option groups should be collapsed.
     * @param listener the listener to notify of changes.
     */
    public CartItemOptionsAdapter(
            final Context context,
            final MenuItem data,
            final OrderAheadCartItem mutableCartItem,
            final Long expandedGroupId,
            final boolean collapseGroups,
            final FavoriteOrderStore listener) {

        super();

        cartItem = mutableCartItem;
        this.expandedGroupId = expandedGroupId;
        this.collapseGroups = collapseGroups;
        cartItemUpdateListener = listener;
        menuItem = data;

        final Resources resources = context.getResources();
        quantityHeader = resources.getString(
                LevelUpStringIds.levelup_order_ahead_quantity_header);
        specialInstructionsHeader = resources.getString(
                LevelUpStringIds.levelup_order_ahead_special_instructions_header);

        // The list is built last so that the headers, cart item and listener it reads are already
        // set.
        rebuildItems(data);
    }

    /**
     * Constructor (expands the first option group and collapses the rest).
     *
     * @param context the context to pull resources from.
     * @param data a menu item to use as a data source.
     * @param mutableCartItem the cart item to edit.
     * @param listener the listener to notify of changes.
     */
    public CartItemOptionsAdapter(
            final Context context,
            final MenuItem data,
            final OrderAheadCartItem mutableCartItem,
            final FavoriteOrderStore listener) {
        // Passing true means a group with more than six options shows six and a "more" row until
        // the user asks for the rest.
        this(context, data, mutableCartItem, firstGroupId(data), true, listener);
    }

    /**
     * @return the first option group ID, or {@code null} if the menu item has no option groups.
     */
    private static Long firstGroupId(final MenuItem menuItem) {
        Long firstGroupId = null;
        // Returns null when there are no groups, so nothing is expanded initially.
        if (!menuItem.getOptionGroups().isEmpty()) {
            final MenuOptionGroup group = menuItem.getOptionGroups().get(0);
            if (group != null) {
                firstGroupId = group.getId();
            }
        }
        return firstGroupId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder vh;

        switch (viewType) {
            case 0: {
                vh = new MenuItemImageViewHolder(parent);
                break;
            }
            case 1: {
                vh = new OptionGroupViewHolder(parent, cartItemUpdateListener,
                                                new OptionGroupToggleListener(this));
                break;
            }
            case 2: {
                vh = new MultipleOptionViewHolder(parent, cartItemUpdateListener);
                break;
            }
            case 3: {
                // All single-option holders share this one map.
                vh = new SingleOptionViewHolder(parent, cartItemUpdateListener, holdersById);
                break;
            }
            case 4: {
                vh = new SpecialInstructionsViewHolder(parent, cartItemUpdateListener);
                break;
            }
            case 5: {
                vh = new QuantityViewHolder(parent, cartItemUpdateListener);
                break;
            }
            case 6: {
                vh = new MoreViewHolder(parent, new OptionGroupExpandListener(this));
                break;
            }
            default: {
                throw new IllegalStateException("Invalid ViewType: " + viewType);
            }
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every holder made above is assumed to be an OrderAheadViewHolder; binding another kind
        // would throw ClassCastException.
        OrderAheadViewHolder vh = (OrderAheadViewHolder) holder;
        vh.bind(items.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Insert an item into the shadow list.
     *
     * @param index the index for the new item.
     * @param item the item to insert.
     */
    private void insertItem(final int index, final MenuListItem item) {
        // Appends when the index is at or past the end, so callers may pass an index one beyond
        // the last item without an exception.
        final List<MenuListItem> localItems = items;
        final int localSize = localItems.size();
        if (index >= localSize) {
            localItems.add(item);
        } else {
            localItems.add(index, item);
        }
    }

    /**
     * Add an {@link MenuOptionGroup} and all of its sub-groups to the shadow list.
     *
     * @param group the group to add.
     */
    private void addOptionGroup(final MenuOptionGroup group) {
        // Groups are added collapsed; their options are inserted later only by expandGroup.
        final ExpandableItem vti = new ExpandableItem(group);
        items.add(vti);

        for (final MenuOption option : vti.optionGroup.getOptions()) {
            // Sub-groups appear only under options the listener reports as saved, recursing depth
            // first, so a nested group follows its parent group in the list.
            if (cartItemUpdateListener.isSelected(option.getId())) {

                final List<MenuOptionGroup> subGroups = option.getOptionGroups();

                if (subGroups != null) {
                    for (int i = 0; i < subGroups.size(); i++) {
                        final MenuOptionGroup subGroup = subGroups.get(i);
                        addOptionGroup(subGroup);
                    }
                }
            }
        }
    }

    /**
     * Show the {@link MenuOption} instances inside the option group specified by {@code groupId}.
     *
     * @param groupId the ID of the {@link MenuOptionGroup} to expand.
     */
    void expandGroup(final long groupId) {
        // Throws IllegalArgumentException if the group is not in the list.
        final ExpandableItem vti = findGroup(groupId);
        vti.expanded = true;
        final int index = items.indexOf(vti);
        final int firstMenuOptionIndex = index + 1;
        final List<MenuOption> options = vti.optionGroup.getOptions();
        final long groupOptionSetId = vti.optionGroup.getId();

        // Select-one groups use type 3 so their holders share holdersById; others use type 2.
        final int viewType =
                vti.optionGroup.isSelectOne() ? 3 : 2;

        final int optionsSize = options.size();

        final int actualOptionSize;
        int optionInc = 0;

        // Collapsed groups show at most six options, followed by a "more" item.
        final int nItemsToAdd = collapseGroups ? 6 : Integer.MAX_VALUE;

        // Example: 10 options while collapsed gives 6 option rows plus one "more" row holding
        // options 6 to 9, so 7 items are added.
        if (optionsSize > nItemsToAdd) {
            actualOptionSize = nItemsToAdd;
            optionInc = actualOptionSize + 1;
        } else {
            actualOptionSize = optionsSize;
        }
        for (int i = 0; i < actualOptionSize; i++) {
            final MenuOption option = options.get(i);
            insertItem(firstMenuOptionIndex + i,
                       new OptionItem(viewType, option,
                                                          groupOptionSetId));
        }

        final int actualItemsAdded;
        final boolean hasMoreOptions = optionsSize > actualOptionSize;

        if (hasMoreOptions) {
            // The "more" row sits right after the sixth option and carries the remaining options
            // and the same view type.
            insertItem(firstMenuOptionIndex + nItemsToAdd,
                       new MoreOptionsItem(options.subList(
                               nItemsToAdd, optionsSize), groupOptionSetId,
                                                            viewType));
            actualItemsAdded = optionInc;
        } else {
            actualItemsAdded = actualOptionSize;
        }

        // The group row is refreshed so it redraws as expanded, then the inserted rows are
        // announced.
        notifyItemChanged(index);
        notifyItemRangeInserted(firstMenuOptionIndex, actualItemsAdded);

    }

    /**
     * Find the shadow list {@link ExpandableItem} specified by {@code groupId}.
     *
     * @param groupId the ID of the option group to find.
     * @return the shadow list item.
     */
    ExpandableItem findGroup(final long groupId) {
        for (final MenuListItem entry : items) {
            if (entry instanceof ExpandableItem) {
                if (entry.getId() == groupId) {
                    return (ExpandableItem) entry;
                }
            }
        }

        throw new IllegalArgumentException("No option group for ID: " + groupId);
    }

    /**
     * Rebuild the {@link #items shadow list} and notify observers.
     *
     * @param data a {@link MenuItem} used to build the list.
     */
    public void rebuildItems(final MenuItem data) {
        // The whole list is rebuilt, so any earlier expansion beyond six options is lost unless
        // collapseGroups is false.
        items.clear();
        items.add(new ImageItem(data.getDescription(), data.getImageUrl()));

        for (final MenuOptionGroup group : data.getOptionGroups()) {
            addOptionGroup(group);
        }

        items.add(new TitleItem(specialInstructionsHeader));
        items.add(new SpecialInstructionsItem(cartItem.getSpecialInstructions()));
        items.add(new TitleItem(quantityHeader));
        items.add(new QuantityItem(cartItem.getQuantity()));

        final Long localExpandedGroupId = expandedGroupId;
        if (localExpandedGroupId != null) {
            // Expanding before the final notification means observers see one full change rather
            // than separate inserts.
            expandGroup(localExpandedGroupId);
        }

        // A single full-change notification covers everything rebuilt above.
        notifyDataSetChanged();
    }
}
