package com.meldelia.levelup.ui.fragment.orderahead;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which options are selected for a particular menu item, starting from the item's
 * defaults.
 */
/* package */final class SelectedOptionTracker {

    /** All currently known selected option IDs. */
    final List<Long> selectedOptionIds;

    /** The menu item. */
    private final MenuItem menuItem;

    /**
     * Create a new selected option tracker for the specified menu item.
     *
     * @param item the menu item we are tracking selected options for
     */
    public SelectedOptionTracker(final MenuItem item) {
        menuItem = item;
        // The list starts with the item's defaults and is then changed by the add and remove
        // methods.
        selectedOptionIds = computeDefaultOptionIds();
    }

    /**
     * <p>
     * Add the specified option ID, as well as any selected defaults from that ID, to the selected
     * option IDs.
     * </p>
     * <p>
     * If it is known that there aren't any nested defaults that need adding, this routine will
     * still make a lookup for the specified ID and add it to the list.
     * </p>
     *
     * @param optionId the option to add to the list
     */
    /* package */void addOptionAndDefaults(long optionId) {
        // IDs are not deduplicated. Adding an ID that is already selected stores it twice.
        selectedOptionIds.add(optionId);
        // this is linear search
        final MenuOption menuOption = findOption(optionId);

        // this is a terminal option - i.e. one without children
        if (menuOption == null || menuOption.getOptionGroups() == null) {
            return;
        }

        // if we have children, we need to walk those children for defaults
        for (MenuOptionGroup group : menuOption.getOptionGroups()) {
            // Adds the child group's defaults recursively, so the defaults of defaults are
            // selected as well.
            for (Long defaultOptionId : group.getDefaultOptionIds()) {
                addOptionAndDefaults(defaultOptionId);
            }
        }
    }

    /**
     * Compute the default option IDs for the associated menu item.
     *
     * @return the list of default option IDs for the menu item
     */
    private List<Long> computeDefaultOptionIds() {
        // Gathers the defaults of every nested group. These are candidates that are kept only if
        // reachable.
        final List<Long> nested = new ArrayList<>();
        for (MenuOptionGroup oColl : menuItem.getNestedOptionGroups()) {
            nested.addAll(oColl.getDefaultOptionIds());
        }

        // Nested iteration here to catch grandchildren
        return collectSelectedOptionIds(menuItem.getOptionGroups(), nested);
    }

    /**
     * Collect the entire list of selected option IDs from the given option groups, recursing into
     * the option groups of each selected option.
     *
     * @param collections the option groups to search.
     * @param nestedSelectedOptionIds all selected option IDs.
     * @return the aggregated list of selected option IDs
     */
    private List<Long> collectSelectedOptionIds(final List<MenuOptionGroup> collections,
            final List<Long> nestedSelectedOptionIds) {
        // For example, say top-level options are 1 and 2, option 1 has a child group holding 5,
        // and the candidates are {1, 5, 9}. The result is [1, 5]. The 9 is dropped because no
        // selected parent leads to it.
        List<Long> r = new ArrayList<>();
        for (MenuOptionGroup m : collections) {
            for (MenuOption op : m.getOptions()) {
                // start with all selected option IDs, add any children
                if (nestedSelectedOptionIds.contains(op.getId())) {
                    // this is the top-level option, need to add it...
                    r.add(op.getId());
                    // Children are searched only under selected options, so a default whose parent
                    // is not selected is left out.
                    if (op.getOptionGroups() != null) {
                        r.addAll(collectSelectedOptionIds(op.getOptionGroups(),
                                nestedSelectedOptionIds));
                    }
                }
            }
        }
        return r;
    }

    /**
     * Find the specified {@link MenuOption} in the model, if available.
     *
     * @param optionId the ID to look up in the option group.
     * @return the option if found, null otherwise
     */
    private MenuOption findOption(long optionId) {
        final List<MenuOptionGroup> options = menuItem.getNestedOptionGroups();
        for (MenuOptionGroup collection : options) {
            for (MenuOption oid : collection.getOptions()) {
                if (oid.getId() == optionId) {
                    return oid;
                }
            }
        }
        return null;
    }

    /**
     * Remove the option and any children from the list of selected option IDs.
     *
     * @param optionId the option ID to remove, along with any child options explicitly listed in
     *            {@link MenuOption#getOptionGroups()}.
     * @return whether the option was removed successfully.
     */
    /* package */boolean removeOptionAndChildren(long optionId) {
        // Boxed as a Long, so this removes one occurrence by value, not by index. A second copy of
        // the ID stays.
        final boolean removed = selectedOptionIds.remove(optionId);

        // Children are removed only when the option itself was selected, so unselected parents
        // leave their children alone.
        if (removed) {
            final MenuOption menuOption = findOption(optionId);

            // this is a terminal option - i.e. one without children
            if (menuOption == null || menuOption.getOptionGroups() == null) {
                return removed;
            }

            // if we have children, we need to walk those children to remove them
            for (MenuOptionGroup group : menuOption.getOptionGroups()) {
                for (MenuOption childOption : group.getOptions()) {
                    // Every child option is removed, not just the defaults, along with their own
                    // children in turn.
                    removeOptionAndChildren(childOption.getId());
                }
            }
        }

        return removed;
    }
}
