/*
 * Holds one menu item's details in final fields, with Lombok's @Data supplying the getters,
 * equals, hashCode and toString, and lets the item cross Android process or component boundaries
 * as a Parcel. writeToParcel and the Parcel-based constructor form a pair that must write and read
 * the fields in the same order. getNestedOptionGroups walks the item's option groups and the child
 * groups hanging off each MenuOption, returning them as one flat list.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.annotation.model.RequiredField;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import lombok.Data;
import lombok.NonNull;

/**
 * An item on the merchant menu.
 */
@Data
public final class MenuItem implements Parcelable {
    @Nullable
    private final String description;
    
    private final long id;
    
    @Nullable
    private final String imageUrl;

    @NonNull
    @RequiredField
    private final String name;

    @RequiredField
    @NonNull
    private final Map<String, String> nutrition;

    @NonNull
    @RequiredField
    private final List<MenuOptionGroup> optionGroups;

    @NonNull
    @RequiredField
    private final MonetaryValue priceAmount;

    @NonNull
    @RequiredField
    private final MonetaryValue priceWithDefaultsAmount;

    @Nullable
    private final String sku;

    @Nullable
    private final String upc;

    /**
     * {@link Parcelable#describeContents()}
     * 
     * @return {@link Parcelable#describeContents()}
     */
    @Override
    public int describeContents() {
        // Zero means the parcel content has no special objects, such as file descriptors, to flag.
        return 0;
    }

    /**
     * Gets a {@link List} of {@link MenuOptionGroup} objects, nested.
     * 
     * @return {@link #optionGroups}, nested.
     */
    @NonNull
    public List<MenuOptionGroup> getNestedOptionGroups() {
        // Despite the name, this list is filled in queue order, so the result is breadth-first.
        // For top-level groups A and B, where an option in A has child group C, the result is A,
        // B, C.
        final List<MenuOptionGroup> stack = new ArrayList<>();
        final Queue<MenuOptionGroup> queue = new ArrayDeque<>(optionGroups);

        while (!queue.isEmpty()) {
            final MenuOptionGroup optionGroup = queue.remove();

            final List<MenuOption> options = optionGroup.getOptions();

            for (final MenuOption menuOption : options) {
                final List<MenuOptionGroup> childOptionGroups = menuOption.getOptionGroups();

                // A MenuOption's child groups are nullable, and null is treated the same as an
                // empty list.
                if (null != childOptionGroups) {
                    queue.addAll(childOptionGroups);
                }
            }

            // A group is appended when it leaves the queue, after its children were queued, so
            // every parent group comes before its descendants.
            stack.add(optionGroup);
        }

        return stack;
    }

    /**
     * {@link Parcelable#writeToParcel(Parcel, int)}
     * 
     * @param dest {@link Parcelable#writeToParcel(Parcel, int)}
     * @param flags {@link Parcelable#writeToParcel(Parcel, int)}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The field order here must match the reads in the Parcel constructor exactly, or every
        // later field would be read from the wrong position.
        dest.writeString(description);
        dest.writeLong(id);
        dest.writeString(imageUrl);
        dest.writeString(name);
        // Written as a generic map, so the constructor gets back a HashMap whatever Map type was
        // stored.
        dest.writeMap(nutrition);
        dest.writeTypedList(optionGroups);
        // writeParcelable records the class name with the value, so the matching readParcelable
        // needs a class loader that can find MonetaryValue.
        dest.writeParcelable(priceAmount, flags);
        dest.writeParcelable(priceWithDefaultsAmount, flags);
        dest.writeString(sku);
        dest.writeString(upc);
    }

    /**
     * Parcel-based constructor.
     * 
     * @param parcel Parcel
     */
    MenuItem(final Parcel parcel) {
        description = parcel.readString();
        id = parcel.readLong();
        imageUrl = parcel.readString();
        name = parcel.readString();
        // readHashMap returns a raw HashMap, so this assignment to Map<String, String> is
        // unchecked.
        nutrition = parcel.readHashMap(String.class.getClassLoader());
        optionGroups = parcel.createTypedArrayList(MenuOptionGroup.CREATOR);
        priceAmount = parcel.readParcelable(MonetaryValue.class.getClassLoader());
        priceWithDefaultsAmount = parcel.readParcelable(MonetaryValue.class.getClassLoader());
        sku = parcel.readString();
        upc = parcel.readString();
    }

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<MenuItem> CREATOR = new Parcelable.Creator<MenuItem>() {

        /**
         * {@link Parcelable.Creator#createFromParcel(Parcel)}
         * 
         * @param parcel {@link Parcelable.Creator#createFromParcel(Parcel)}
         * @return {@link Parcelable.Creator#createFromParcel(Parcel)}
         */
        @NonNull @Override
        public MenuItem createFromParcel(final Parcel parcel) {
            return new MenuItem(parcel);
        }

        /**
         * {@link Parcelable.Creator#newArray(int)}
         * 
         * @param size {@link Parcelable.Creator#newArray(int)}
         * @return {@link Parcelable.Creator#newArray(int)}
         */
        @NonNull @Override
        public MenuItem[] newArray(final int size) {
            return new MenuItem[size];
        }
    };

    public MenuItem(@Nullable final String description, final long id,
            @Nullable final String imageUrl, @NonNull final String name,
            @NonNull final Map<String, String> nutrition,
            @NonNull final List<MenuOptionGroup> optionGroups,
            @NonNull final MonetaryValue priceAmount,
            @NonNull final MonetaryValue priceWithDefaultsAmount, @Nullable final String sku,
            @Nullable final String upc) {
        this.description = description;
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
        this.nutrition = nutrition;
        this.optionGroups = optionGroups;
        this.priceAmount = priceAmount;
        this.priceWithDefaultsAmount = priceWithDefaultsAmount;
        this.sku = sku;
        this.upc = upc;
    }

}
