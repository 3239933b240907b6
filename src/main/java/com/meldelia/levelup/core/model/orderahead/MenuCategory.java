package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.annotation.model.RequiredField;

import java.util.List;

import lombok.Data;
import lombok.NonNull;

/**
 * Represents one of a set of categories (sandwich, drink, etc) which a group of {@link MenuItem}
 * items which may be ordered from a restaurant.
 */
@Data
public final class MenuCategory implements Parcelable {
    @Nullable
    private final String description;

    private final long id;

    @NonNull
    @RequiredField
    private final List<MenuItem> items;

    @NonNull
    @RequiredField
    private final String name;

    /**
     * {@link Parcelable#describeContents()}
     * 
     * @return {@link Parcelable#describeContents()}
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@link Parcelable#writeToParcel(Parcel, int)}
     * 
     * @param dest {@link Parcelable#writeToParcel(Parcel, int)}
     * @param flags {@link Parcelable#writeToParcel(Parcel, int)}
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Write order is description, id, items, name; the Parcel constructor must read in this
        // same order. A null description is written as a null string and read back as null.
        dest.writeString(description);
        dest.writeLong(id);
        dest.writeTypedList(items);
        dest.writeString(name);
    }

    /**
     * Parcel-based constructor.
     * 
     * @param parcel Parcel
     */
    MenuCategory(final Parcel parcel) {
        // Mirrors writeToParcel field for field; changing one side alone shifts every later read.
        description = parcel.readString();
        id = parcel.readLong();
        // Items are rebuilt through MenuItem.CREATOR, so each item's own write and read order must
        // also match for this category to read correctly.
        items = parcel.createTypedArrayList(MenuItem.CREATOR);
        name = parcel.readString();
    }

    /**
     * Parcelable creator.
     */
    public static final Parcelable.Creator<MenuCategory> CREATOR =
            new Parcelable.Creator<MenuCategory>() {

                /**
                 * {@link Parcelable.Creator#createFromParcel(Parcel)}
                 * 
                 * @param parcel {@link Parcelable.Creator#createFromParcel(Parcel)}
                 * @return {@link Parcelable.Creator#createFromParcel(Parcel)}
                 */
                @NonNull @Override
                public MenuCategory createFromParcel(final Parcel parcel) {
                    return new MenuCategory(parcel);
                }

                /**
                 * {@link Parcelable.Creator#newArray(int)}
                 * 
                 * @param size {@link Parcelable.Creator#newArray(int)}
                 * @return {@link Parcelable.Creator#newArray(int)}
                 */
                @NonNull @Override
                public MenuCategory[] newArray(final int size) {
                    return new MenuCategory[size];
                }
            };

    /**
     * The items list is stored by reference, not copied; the nullable description may be null, but
     * items and name are expected to be non-null.
     */
    public MenuCategory(@Nullable final String description, final long id,
            @NonNull final List<MenuItem> items, @NonNull final String name) {
        this.description = description;
        this.id = id;
        this.items = items;
        this.name = name;
    }
}
