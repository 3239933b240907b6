/*
 * Represents one line in an order-ahead cart: the menu item, its selected option IDs, the
 * quantity, a total price and a readable description built from the selected option names.
 * Instances come either from a suggested order item, copied as-is with no id, or from a menu item
 * plus selections through withSelections, which computes the price from the menu's nested option
 * groups. getOrderItem turns the line into the OrderItem sent with an Order, and the Parcelable
 * methods let the cart item move between Android components.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.util.PaymentMessageClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.NonNull;
import lombok.Value;
import lombok.experimental.Accessors;

@Value
@AllArgsConstructor
@Accessors(prefix = "")
public final class OrderAheadCartItem implements Parcelable {

    @NonNull
    private final MonetaryValue amount;
    @NonNull
    private final String description;
    /**
     * Null for items built from a suggested order; hasId reports whether an id was supplied.
     */
    private final Long id;
    private final long menuItemId;
    @NonNull
    private final String name;
    @NonNull
    private final List<Long> optionIds;
    private final int quantity;
    private final String specialInstructions;

    @NonNull
    public static OrderAheadCartItem fromSuggestedOrderItem(final SuggestedOrderItem suggestedOrderItem) {
        final List<String> descriptions = new ArrayList<>();
        for (final SuggestedOrderOption option : suggestedOrderItem.getSelectedOptions()) {
            descriptions.add(option.getName());
        }
        // Price, option IDs and quantity are taken unchanged from the suggestion rather than
        // recalculated.
        return new OrderAheadCartItem(suggestedOrderItem.getPriceAmount(),
                buildDescription(descriptions),
                null,
                suggestedOrderItem.getId(),
                suggestedOrderItem.getName(),
                suggestedOrderItem.getOptionIds(),
                suggestedOrderItem.getQuantity(),
                suggestedOrderItem.getSpecialInstructions());
    }

    @NonNull
    public static OrderAheadCartItem withSelections(final MenuItem menuItem,
                                             final Long id,
                                             final List<Long> selections,
                                             final int quantity,
                                             final String specialInstructions) {
        // The menu item is reached through pricer.menuItem, and pricer.comparator decides which
        // selected options end up last and so count as free.
        final PaymentMessageClickListener pricer = new PaymentMessageClickListener(menuItem);
        long priceAmount = pricer.menuItem.getPriceAmount().getAmount();

        // For each nested group, the selected options are collected and sorted. The last
        // freeChoices of them are dropped, and the rest are added to the unit price.
        for (final MenuOptionGroup optionGroup : pricer.menuItem.getNestedOptionGroups()) {
            // get all of the selected options
            final List<MenuOption> options = new ArrayList<>();
            for (final MenuOption option: optionGroup.getOptions()) {
                if (selections.contains(option.getId())) {
                    options.add(option);
                }
            }

            // sort the selected options and drop the free choices from the end so they aren't charged
            Collections.sort(options, pricer.comparator);
            // The start index is clamped to zero. With 3 selected options and freeChoices 1 the
            // range is [2,3) and one option is removed; with freeChoices 5 it becomes [0,3) and
            // all three are free.
            options.subList(Math.max(options.size() - (int) optionGroup.getFreeChoices(), 0),
                    options.size()).clear();

            for (final MenuOption option: options) {
                priceAmount += option.getPriceAmount().getAmount();
            }
        }

        // The unit price is multiplied by quantity. For example, a base of 500 plus one charged
        // option of 100 at quantity 2 gives 1200.
        final MonetaryValue amount = new MonetaryValue(priceAmount * quantity);

        final List<String> descriptions = new ArrayList<>();
        // The description lists every selected option, including the free ones removed from the
        // pricing list above.
        for (final MenuOption option : getSelectedOptions(menuItem, selections)) {
            descriptions.add(option.getName());
        }
        // selections is copied into a new list, so later changes to the caller's list do not alter
        // this item. The menu item's own id becomes menuItemId, while the cart id is whatever the
        // caller passed.
        return new OrderAheadCartItem(amount,
                buildDescription(descriptions),
                id,
                menuItem.getId(),
                menuItem.getName(),
                new ArrayList<>(selections),
                quantity,
                specialInstructions);
    }

    @NonNull
    private static String buildDescription(final List<String> descriptions) {
        return TextUtils.join(", ", descriptions);
    }

    @NonNull
    private static List<MenuOption> getOptions(final MenuItem menuItem) {
        final List<MenuOption> options = new ArrayList<>();
        for (final MenuOptionGroup menuOptionGroup : menuItem.getNestedOptionGroups()) {
            options.addAll(menuOptionGroup.getOptions());
        }
        return options;
    }

    @NonNull
    private static List<MenuOption> getSelectedOptions(final MenuItem menuItem,
                                                       final List<Long> selections) {
        final List<MenuOption> selectedOptions = new ArrayList<>();
        for (final MenuOption menuOption : getOptions(menuItem)) {
            if (selections.contains(menuOption.getId())) {
                selectedOptions.add(menuOption);
            }
        }
        return selectedOptions;
    }

    @NonNull
    public OrderItem getOrderItem() {
        // Only the fields an order needs are passed on; amount, name and description stay on the
        // cart item.
        return new OrderItem(menuItemId, optionIds, quantity, specialInstructions);
    }

    public boolean hasId() {
        return id != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Fields are written in the order the Parcel constructor reads them, and writeValue keeps
        // a null id as null.
        dest.writeParcelable(amount, flags);
        dest.writeString(description);
        dest.writeValue(id);
        dest.writeLong(menuItemId);
        dest.writeString(name);
        dest.writeList(optionIds);
        dest.writeInt(quantity);
        dest.writeString(specialInstructions);
    }

    OrderAheadCartItem(Parcel in) {
        amount = in.readParcelable(MonetaryValue.class.getClassLoader());
        description = in.readString();
        id = (Long) in.readValue(Long.class.getClassLoader());
        menuItemId = in.readLong();
        name = in.readString();
        optionIds = in.readArrayList(Long.class.getClassLoader());
        quantity = in.readInt();
        specialInstructions = in.readString();
    }

    public static final Parcelable.Creator<OrderAheadCartItem> CREATOR =
            new Parcelable.Creator<OrderAheadCartItem>() {
                @Override
                public OrderAheadCartItem createFromParcel(Parcel source) {
                    return new OrderAheadCartItem(source);
                }

                @Override
                public OrderAheadCartItem[] newArray(int size) {
                    return new OrderAheadCartItem[size];
                }
            };
}
